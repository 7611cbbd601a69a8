/*
 * Command-68 request whose payload is a caller-supplied byte array, sent verbatim by writeTo. read
 * rebuilds one from the bytes StreamUtils.inputToOutput copies from the input into a buffer. Its
 * type matches the 68 that QueueMessage passes as a reply.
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
 * The part 22 random seed sent to the device; the reply holds the device's seed.
 */
public class OptionMessage extends AbstractPacket implements Writable {

    private final byte[] data;

    public OptionMessage(byte[] data) {
        super(68, false);
        this.data = data;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        // A null array from the public constructor fails here rather than at construction.
        output.write(data);
    }

    public static OptionMessage read(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamUtils.inputToOutput(input, bytes, 2048, true);
        return new OptionMessage(bytes.toByteArray());
    }
}
