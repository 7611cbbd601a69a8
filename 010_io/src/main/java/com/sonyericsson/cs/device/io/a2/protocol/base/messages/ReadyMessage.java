/*
 * Command-12 request with no payload: writeTo writes nothing, and read returns a fresh instance.
 */
package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request to shut the device down.
 */
public class ReadyMessage extends AbstractPacket implements Writable {

    public ReadyMessage() {
        super(12, false);
    }

    @Override
    public void writeTo(OutputStream output) {
    }

    /**
     * Reads nothing from the input, leaving any bytes there for the caller.
     */
    public static ReadyMessage read(InputStream input) throws IOException {
        return new ReadyMessage();
    }
}
