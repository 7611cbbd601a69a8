package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * wire field: u4 length; bin {@link #data}
 * 
 * Prefixed bytes.
 */
public class LengthPrefixedBytes extends AbstractPacket implements Writable {

    private byte[] data;

    /**
     * Create new bytes package.
     * 
     * @param data The data contained.
     * 
     * @throws ProtocolException If the packet cannot be created.
     */
    private LengthPrefixedBytes(byte[] data) throws ProtocolException {
        super(49, true);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(OutputStream out) {

    }

    /**
     * Read packet data from the stream.
     * 
     * @param in the {@link InputStream} to read from
     * 
     * @return a {@link LengthPrefixedBytes} object containing the read data
     * 
     * @throws IOException if there is a protocol problem
     */
    public static LengthPrefixedBytes read(InputStream in) throws IOException {
        DataInputStream dataIn = new DataInputStream(in);

        byte[] rawLenBytes = new byte[4]; // u4
        dataIn.readFully(rawLenBytes);

        int length = ByteUtils.bytesToInt(
                ByteUtils.getSubByteArray(rawLenBytes, 0, rawLenBytes.length), // U4
                true);

        if (length < 0) {
            throw new ProtocolException("Invalid length: " + (length & 0xFFFFFFFFL));
        }

        // collect the incoming bytes as they arrive...
        ByteArrayOutputStream collected = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            int count = dataIn.read(chunk, 0, Math.min(chunk.length, remaining));
            if (count < 0) {
                throw new EOFException();
            }
            collected.write(chunk, 0, count);
            remaining -= count;
        }
        byte[] vaylz = collected.toByteArray();

        return new LengthPrefixedBytes(vaylz);
    }
}
