package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types;

import java.io.IOException;
import java.io.InputStream;

/** The device's reply with the details (message 109). */
public class Details extends ReplyFrame {

    /**
     * @param data the frame, markers included
     */
    public Details(final byte[] data) {
        super(109, data);
    }

    /** Reads the reply frame from the stream. */
    public static Details read(final InputStream stream) throws IOException {
        return new Details(readFrame(stream));
    }

    /** Returns field 0 of the reply. */
    public String getSignature() {
        return field(0);
    }
}
