package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.codec.payload;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** An answer (code 64) whose whole body is data. */
public class RawBufferBlock extends Response {

    private final byte[] data;

    /**
     * @param aData the data
     */
    public RawBufferBlock(final byte[] aData) {
        super(64, true);
        data = aData;
    }

    /** Reads the answer. */
    public static RawBufferBlock read(final InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            body.write(b);
        }
        return new RawBufferBlock(body.toByteArray());
    }

    /** Returns the data. */
    public byte[] getData() {
        return data;
    }
}
