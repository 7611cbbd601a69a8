/*
 * Command-14 message carrying an offset and a length, each as four bytes built by
 * ByteUtils.intToBytes; read parses them back in the same order.
 */
package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The offset and length of the next chunk of a signed object transfer, as unsigned 32-bit values.
 */
public class RangeMessage2 extends AbstractPacket implements Writable {

    private final long offset;

    private final long length;

    public RangeMessage2(long offset, long length) {
        super(14, false);
        this.offset = offset;
        this.length = length;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        // The cast keeps the low 32 bits, so values from 0 to 0xFFFFFFFF are sent with their bit
        // pattern intact.
        output.write(ByteUtils.intToBytes((int) offset, 4, true));
        output.write(ByteUtils.intToBytes((int) length, 4, true));
    }

    public static RangeMessage2 read(InputStream input) throws IOException {
        // Java evaluates arguments left to right, so the first four bytes become the offset and
        // the next four become the length.
        return new RangeMessage2(readUnsignedInt(input), readUnsignedInt(input));
    }
}
