package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types;

import java.io.IOException;
import java.io.InputStream;

/** The device's reply with the identity (message 114). */
public class Identity extends ReplyFrame {

    /**
     * @param data the frame, markers included
     */
    public Identity(final byte[] data) {
        super(114, data);
    }

    /** Reads the reply frame from the stream. */
    public static Identity read(final InputStream stream) throws IOException {
        return new Identity(readFrame(stream));
    }

    /** Returns field 0 of the reply. */
    public String getZone() {
        return field(0);
    }
}
