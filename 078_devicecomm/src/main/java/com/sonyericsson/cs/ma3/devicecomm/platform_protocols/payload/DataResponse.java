package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The device's answer to an authentication request (code 68): the whole body is the data. */
public class DataResponse extends Response implements Writable {

    private final byte[] data;

    /**
     * @param aData the data
     */
    public DataResponse(final byte[] aData) {
        super(68, true);
        data = aData;
    }

    /** Reads the answer. */
    public static DataResponse read(final InputStream in, final LogContext context) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            body.write(b);
        }
        return new DataResponse(body.toByteArray());
    }

    /** Returns the data. */
    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        out.write(data);
    }
}
