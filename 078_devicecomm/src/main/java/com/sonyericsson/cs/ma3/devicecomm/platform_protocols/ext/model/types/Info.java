package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types;

import java.io.IOException;
import java.io.InputStream;

/** The device's reply with the information (message 105). */
public class Info extends ReplyFrame {

    /**
     * @param data the frame, markers included
     */
    public Info(final byte[] data) {
        super(105, data);
    }

    /** Reads the reply frame from the stream. */
    public static Info read(final InputStream stream) throws IOException {
        return new Info(readFrame(stream));
    }

    /** Returns field 0 of the reply. */
    public String getText() {
        return field(0);
    }
}
