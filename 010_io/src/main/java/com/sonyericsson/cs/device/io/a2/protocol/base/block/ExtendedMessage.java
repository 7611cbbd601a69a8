package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the final replies that carry a length field: their data as a byte block.
 */
public final class ExtendedMessage {

    private ExtendedMessage() {
    }

    public static AbstractPacket read(int commandType, InputStream input, int length) throws IOException {
        return ByteBlock.read(input);
    }
}
