/*
 * Reply of command type 5, built only by read, which wraps the bytes from the inherited readAll
 * and passes true to DataMessage, as the other reply classes here do.
 */
package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.messages.DataMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reply with the memory property.
 */
public class MemoryPropertyResult extends DataMessage {

    private MemoryPropertyResult(byte[] data) {
        super(5, true, data);
    }

    public static MemoryPropertyResult read(InputStream input) throws IOException {
        return new MemoryPropertyResult(readAll(input));
    }
}
