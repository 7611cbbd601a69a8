/*
 * Holds all the bytes a stream contains, with no length or format check. readAll copies the stream
 * into memory through ByteUtils.copy and wraps the result, and writeTo sends the same bytes back
 * out unchanged.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RawDataMessage extends Response implements Writable {
    private byte[] data;

    /**
     * The array is kept by reference, and getData and writeTo use it as is.
     */
    public RawDataMessage(byte[] data) {
        super(64, true);

        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(data);
    }

    public static RawDataMessage readAll(InputStream in) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteUtils.copy(in, baos, 2048, true, null);

        return new RawDataMessage(baos.toByteArray());
    }

}
