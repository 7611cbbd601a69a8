package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types;

import java.io.IOException;
import java.io.InputStream;

/** The device's reply with the configuration (message 104). */
public class Config extends ReplyFrame {

    /**
     * @param data the frame, markers included
     */
    public Config(final byte[] data) {
        super(104, data);
    }

    /** Reads the reply frame from the stream. */
    public static Config read(final InputStream stream) throws IOException {
        return new Config(readFrame(stream));
    }

    /** Tells whether the device reports itself ready: the first field of the reply is 1. */
    public boolean isReady() {
        return "1".equals(field(0));
    }
}
