/*
 * Bodiless request of command type 62: writeTo writes nothing, and read ignores the input and
 * returns a new request, since there is no body to parse.
 */
package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request to close the opened trim area partition.
 */
public class BlockMessage extends AbstractPacket implements Writable {

    public BlockMessage() {
        super(62, false);
    }

    @Override
    public void writeTo(OutputStream output) {
    }

    public static BlockMessage read(InputStream input) throws IOException {
        return new BlockMessage();
    }
}
