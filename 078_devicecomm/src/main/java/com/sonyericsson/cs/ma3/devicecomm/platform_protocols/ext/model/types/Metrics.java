package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types;

import java.io.IOException;
import java.io.InputStream;

/** The device's reply with the metrics (message 110). */
public class Metrics extends ReplyFrame {

    /**
     * @param data the frame, markers included
     */
    public Metrics(final byte[] data) {
        super(110, data);
    }

    /** Reads the reply frame from the stream. */
    public static Metrics read(final InputStream stream) throws IOException {
        return new Metrics(readFrame(stream));
    }

    /** Returns field 0 of the reply. */
    public String getHeader() {
        return field(0);
    }
}
