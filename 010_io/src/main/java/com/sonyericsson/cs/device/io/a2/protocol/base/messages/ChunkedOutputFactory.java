/*
 * Keeps the body of a command-type-8 request as opaque bytes: with a private constructor,
 * instances come only from read, which gathers the rest of the input, and writeTo writes those
 * bytes back unchanged.
 */
package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request of command type 8 as read: its raw data.
 */
public class ChunkedOutputFactory extends AbstractPacket implements Writable {

    private final byte[] data;

    /**
     * The false flag marks the packet as a request rather than a final reply.
     */
    private ChunkedOutputFactory(byte[] data) {
        super(8, false);
        this.data = data;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(data);
    }

    public static ChunkedOutputFactory read(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamUtils.inputToOutput(input, bytes, 2048, true);
        return new ChunkedOutputFactory(bytes.toByteArray());
    }
}
