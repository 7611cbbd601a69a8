/*
 * Holds the device's reply of command type 74, a final reply, as raw bytes: read gathers the rest
 * of the packet body, getSeed and getChallenge split those bytes at their midpoint, and writeTo
 * sends them back unchanged.
 */
package com.sonyericsson.cs.device.io.a2.protocol.base.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Reply to the start of the part 96 verification: the device's seed followed by its challenge, of equal length.
 */
public class Part96StartVerificationResult extends AbstractPacket implements Writable {

    private final byte[] data;

    private Part96StartVerificationResult(byte[] data) {
        super(74, true);
        this.data = data;
    }

    public byte[] getSeed() {
        // Integer division puts an odd middle byte in the challenge: 5 bytes give a 2-byte seed
        // and a 3-byte challenge, and empty data gives two empty arrays.
        return Arrays.copyOfRange(data, 0, data.length / 2);
    }

    public byte[] getChallenge() {
        return Arrays.copyOfRange(data, data.length / 2, data.length);
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(data);
    }

    public static Part96StartVerificationResult read(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamUtils.inputToOutput(input, bytes, 2048, true);
        return new Part96StartVerificationResult(bytes.toByteArray());
    }
}
