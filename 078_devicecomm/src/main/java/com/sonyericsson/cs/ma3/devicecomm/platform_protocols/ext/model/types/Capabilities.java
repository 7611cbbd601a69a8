package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types;

import java.io.IOException;
import java.io.InputStream;

/** The device's reply with the capabilities (message 113). */
public class Capabilities extends ReplyFrame {

    /**
     * @param data the frame, markers included
     */
    public Capabilities(final byte[] data) {
        super(113, data);
    }

    /** Reads the reply frame from the stream. */
    public static Capabilities read(final InputStream stream) throws IOException {
        return new Capabilities(readFrame(stream));
    }

    /** Returns field 0 of the reply. */
    public String getCode() {
        return field(0);
    }
}
