/*
 * Bodiless request of command type 67: writeTo writes nothing, and read returns a fresh request.
 */
package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request to start the part 22 verification.
 */
public class ChannelMessage extends AbstractPacket implements Writable {

    public ChannelMessage() {
        super(67, false);
    }

    @Override
    public void writeTo(OutputStream output) {
    }

    /**
     * Nothing is read here, so any bytes left in the input stay for the caller.
     */
    public static ChannelMessage read(InputStream input) throws IOException {
        return new ChannelMessage();
    }
}
