/*
 * Command-61 request carrying a single partition byte, which writeTo sends and read rebuilds.
 */
package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request to open a trim area partition: its number in one byte.
 */
public class MetaMessage extends AbstractPacket implements Writable {

    private final byte partition;

    public MetaMessage(byte partition) {
        super(61, false);
        this.partition = partition;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        // write(int) keeps only the low eight bits, so a partition of (byte) -56 goes out as 200.
        output.write(partition);
    }

    public static MetaMessage read(InputStream input) throws IOException {
        // At end of stream read returns -1, which the cast turns into partition 0xFF rather than
        // an error.
        return new MetaMessage((byte) input.read());
    }
}
