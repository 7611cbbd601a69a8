package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Raw data of a signed object transfer (the simlock block).
 */
public class DataMessage extends AbstractPacket implements Writable {

    private final byte[] data;

    public DataMessage(byte[] data) {
        this(13, false, data);
    }

    /**
     * A reply of another type that carries its raw data the same way.
     */
    protected DataMessage(int type, boolean last, byte[] data) {
        super(type, last);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(data);
    }

    public static DataMessage read(InputStream input) throws IOException {
        return new DataMessage(readAll(input));
    }

    /**
     * @return all that is left of the packet body.
     */
    protected static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamUtils.inputToOutput(input, bytes, 2048, true);
        return bytes.toByteArray();
    }
}
