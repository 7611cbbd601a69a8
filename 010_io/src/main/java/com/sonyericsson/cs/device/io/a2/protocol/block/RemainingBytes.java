package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * wire field: remaining {@link #data}
 * 
 * All remaining bytes in the packets.
 *
 */
public class RemainingBytes extends AbstractPacket implements Writable {

    private byte[] data;

    /**
     * Create new bytes package.
     * 
     * @param data The data contained.
     * 
     * @throws ProtocolException If the packet cannot be created.
     */
    private RemainingBytes(byte[] data) throws ProtocolException {
        super(80, true);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(this.data);
    }

    /**
     * Read packet data from the stream.
     * 
     * @param in the {@link InputStream} to read from
     * 
     * @return a {@link RemainingBytes} object containing the read data
     * 
     * @throws IOException if there is a protocol problem
     */
    public static RemainingBytes read(InputStream in) throws IOException {

        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        StreamUtils.inputToOutput(in, dataStream, 1024, false);
        byte[] vaylz = dataStream.toByteArray();

        return new RemainingBytes(vaylz);
    }
}
