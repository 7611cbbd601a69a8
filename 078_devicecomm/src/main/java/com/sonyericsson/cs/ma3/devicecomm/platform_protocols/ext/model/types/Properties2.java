package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types;

import java.io.IOException;
import java.io.InputStream;

/** The device's reply with the properties (message 107). */
public class Properties2 extends ReplyFrame {

    /**
     * @param data the frame, markers included
     */
    public Properties2(final byte[] data) {
        super(107, data);
    }

    /** Reads the reply frame from the stream. */
    public static Properties2 read(final InputStream stream) throws IOException {
        return new Properties2(readFrame(stream));
    }

    /** Returns field 0 of the reply. */
    public String getTag() {
        return field(0);
    }
}
