package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.StreamSource;

import java.io.InputStream;
import java.io.OutputStream;

/** A data stream message (code 8): the whole body is the data. */
public class Encoder extends Response implements StreamSource {

    private InputStream stream;

    public Encoder() {
        super(8, false);
    }

    /** Reads the message; its data is read from the given stream. */
    public static Encoder read(final InputStream in) {
        Encoder result = new Encoder();
        result.stream = in;
        return result;
    }

    @Override
    public OutputStream wrap(final OutputStream out) {
        return out;
    }

    @Override
    public InputStream getInputStream() {
        return stream;
    }
}
