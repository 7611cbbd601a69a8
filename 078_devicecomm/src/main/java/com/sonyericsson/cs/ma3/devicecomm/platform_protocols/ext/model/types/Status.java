package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types;

import java.io.IOException;
import java.io.InputStream;

/** The device's reply with the status (message 103). */
public class Status extends ReplyFrame {

    /**
     * @param data the frame, markers included
     */
    public Status(final byte[] data) {
        super(103, data);
    }

    /** Reads the reply frame from the stream. */
    public static Status read(final InputStream stream) throws IOException {
        return new Status(readFrame(stream));
    }

    /** Returns field 0 of the reply. */
    public String getFormat() {
        return field(0);
    }

    /** Returns field 1 of the reply. */
    public String getMode() {
        return field(1);
    }

    /** Returns field 2 of the reply. */
    public String getKey() {
        return field(2);
    }

    /** Returns field 3 of the reply. */
    public String getPath() {
        return field(3);
    }
}
