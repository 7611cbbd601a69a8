/*
 * Keeps a request body as opaque bytes under one of two command types: read gathers the rest of
 * the input and takes the session from its caller, and writeTo writes the bytes back unchanged.
 */
package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.OptionPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request of command type 25 (session 0) or 32 (session 1) as read: its raw data.
 */
public class Command25Message extends OptionPacket implements Writable {

    private final byte[] data;

    /**
     * OptionPacket picks type 25 only for session 0; every other value, 1 or any other, gives 32.
     */
    private Command25Message(int session, byte[] data) {
        super(session, 25, 32, false);
        this.data = data;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(data);
    }

    public static Command25Message read(InputStream input, int session) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamUtils.inputToOutput(input, bytes, 2048, true);
        return new Command25Message(session, bytes.toByteArray());
    }
}
