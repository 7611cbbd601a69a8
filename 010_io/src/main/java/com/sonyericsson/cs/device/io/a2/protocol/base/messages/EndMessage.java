/*
 * Bodiless request of command type 16: writeTo writes nothing, and read builds a fresh request
 * without consuming any input, as there is no body to parse.
 */
package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request that ends a signed object transfer.
 */
public class EndMessage extends AbstractPacket implements Writable {

    public EndMessage() {
        super(16, false);
    }

    @Override
    public void writeTo(OutputStream output) {
    }

    public static EndMessage read(InputStream input) throws IOException {
        return new EndMessage();
    }
}
