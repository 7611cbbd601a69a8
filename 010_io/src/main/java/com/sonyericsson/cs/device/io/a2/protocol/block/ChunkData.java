/*
 * An option packet carrying a chunk of raw bytes for a session, built with the fixed arguments 23,
 * 30 and true. read gathers the whole input into memory, and writeTo sends the stored bytes back
 * unchanged.
 */
package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.OptionPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ChunkData extends OptionPacket implements Writable {

    private byte[] data;

    /**
     * Private, so instances come only from read; the session id is supplied by the caller and
     * never taken from the stream.
     */
    private ChunkData(int sessionId, byte[] data) {
        super(sessionId, 23, 30, true);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(data);
    }

    /**
     * All bytes that StreamUtils.inputToOutput moves to the buffer become the chunk body, with no
     * length check.
     */
    public static ChunkData read(InputStream input, int sessionId) throws IOException {
        ByteArrayOutputStream bOS = new ByteArrayOutputStream();
        StreamUtils.inputToOutput(input, bOS, 2048, true);
        return new ChunkData(sessionId, bOS.toByteArray());
    }
}
