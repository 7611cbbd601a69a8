/*
 * Holds a command-66 request's payload as opaque bytes: read drains the input into a buffer and
 * wraps it, and writeTo emits the same bytes unchanged, so read followed by writeTo round-trips
 * the payload.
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
 * Request of command type 66 as read: its raw data.
 */
public class LinkMessage extends AbstractPacket implements Writable {

    private final byte[] data;

    /**
     * Private, so read is the only way to build one; 66 is also the command type
     * ReadAllTaUnitsRequest passes.
     */
    private LinkMessage(byte[] data) {
        super(66, false);
        this.data = data;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(data);
    }

    public static LinkMessage read(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamUtils.inputToOutput(input, bytes, 2048, true);
        return new LinkMessage(bytes.toByteArray());
    }
}
