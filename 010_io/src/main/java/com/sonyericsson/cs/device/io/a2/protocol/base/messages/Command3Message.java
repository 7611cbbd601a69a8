/*
 * Keeps the body of a command-type-3 request as opaque bytes: the private constructor leaves read
 * as the only way to build one, read gathers all that is left of the input, and writeTo writes
 * those bytes back unchanged.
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
 * Request of command type 3 as read: its raw data.
 */
public class Command3Message extends AbstractPacket implements Writable {

    private final byte[] data;

    private Command3Message(byte[] data) {
        super(3, false);
        this.data = data;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(data);
    }

    /**
     * An empty input yields a request with an empty body, which writeTo then sends as nothing.
     */
    public static Command3Message read(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamUtils.inputToOutput(input, bytes, 2048, true);
        return new Command3Message(bytes.toByteArray());
    }
}
