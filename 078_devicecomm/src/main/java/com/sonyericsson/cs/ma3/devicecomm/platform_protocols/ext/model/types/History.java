package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types;

import java.io.IOException;
import java.io.InputStream;

/** The device's reply with the history (message 111). */
public class History extends ReplyFrame {

    /**
     * @param data the frame, markers included
     */
    public History(final byte[] data) {
        super(111, data);
    }

    /** Reads the reply frame from the stream. */
    public static History read(final InputStream stream) throws IOException {
        return new History(readFrame(stream));
    }

    /** Returns field 0 of the reply. */
    public String getFooter() {
        return field(0);
    }
}
