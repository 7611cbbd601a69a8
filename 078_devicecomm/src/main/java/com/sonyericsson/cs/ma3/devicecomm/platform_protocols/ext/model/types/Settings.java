package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types;

import java.io.IOException;
import java.io.InputStream;

/** The device's reply with the settings (message 102). */
public class Settings extends ReplyFrame {

    /**
     * @param data the frame, markers included
     */
    public Settings(final byte[] data) {
        super(102, data);
    }

    /** Reads the reply frame from the stream. */
    public static Settings read(final InputStream stream) throws IOException {
        return new Settings(readFrame(stream));
    }

    /** Returns field 0 of the reply. */
    public String getAddress() {
        return field(0);
    }

    /** Returns field 1 of the reply. */
    public String getUrl() {
        return field(1);
    }
}
