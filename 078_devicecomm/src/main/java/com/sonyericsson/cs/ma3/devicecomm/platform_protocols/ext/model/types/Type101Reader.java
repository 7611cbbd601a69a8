package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types;

import java.io.IOException;
import java.io.InputStream;

/** The device's reply with the version information (message 101). */
public class Type101Reader extends ReplyFrame {

    /**
     * @param data the frame, markers included
     */
    public Type101Reader(final byte[] data) {
        super(101, data);
    }

    /** Reads the reply frame from the stream. */
    public static Type101Reader read(final InputStream stream) throws IOException {
        return new Type101Reader(readFrame(stream));
    }

    /** Returns field 0 of the reply. */
    public String getDescription() {
        return field(0);
    }
}
