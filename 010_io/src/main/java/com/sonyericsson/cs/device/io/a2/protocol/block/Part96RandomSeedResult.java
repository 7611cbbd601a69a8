package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reply with the device's part 96 seed.
 */
public class Part96RandomSeedResult extends AbstractPacket implements Writable {

    private final byte[] data;

    private Part96RandomSeedResult(byte[] data) {
        super(71, true);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(data);
    }

    public static Part96RandomSeedResult read(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamUtils.inputToOutput(input, bytes, 2048, true);
        return new Part96RandomSeedResult(bytes.toByteArray());
    }
}
