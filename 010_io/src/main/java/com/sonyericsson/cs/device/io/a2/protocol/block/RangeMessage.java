/*
 * Command-70 reply stored as raw bytes: read copies the input through StreamUtils.inputToOutput
 * into a buffer, and writeTo emits those bytes unchanged.
 */
package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reply of command type 70: its raw data.
 */
public class RangeMessage extends AbstractPacket implements Writable {

    private final byte[] data;

    private RangeMessage(byte[] data) {
        // Passes true like the other reply classes, where request classes pass false. The class
        // name is shared with the request class in the base messages package, so imports must pick
        // the right one.
        super(70, true);
        this.data = data;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(data);
    }

    public static RangeMessage read(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamUtils.inputToOutput(input, bytes, 2048, true);
        return new RangeMessage(bytes.toByteArray());
    }
}
