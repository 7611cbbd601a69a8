package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types;

import java.io.IOException;
import java.io.InputStream;

/** The device's reply with a snapshot (message 112). */
public class Snapshot extends ReplyFrame {

    /**
     * @param data the frame, markers included
     */
    public Snapshot(final byte[] data) {
        super(112, data);
    }

    /** Reads the reply frame from the stream. */
    public static Snapshot read(final InputStream stream) throws IOException {
        return new Snapshot(readFrame(stream));
    }

    /** Returns field 0 of the reply. */
    public String getLocale() {
        return field(0);
    }
}
