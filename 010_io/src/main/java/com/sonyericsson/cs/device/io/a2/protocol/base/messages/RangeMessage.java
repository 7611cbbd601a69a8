package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request to dump the flash between two addresses (unsigned 32-bit values); the reply is a byte block, the reply
 * class of command type 0.
 */
public class RangeMessage extends AbstractPacket implements Writable {

    private final long fromAddress;

    private final long toAddress;

    public RangeMessage(long fromAddress, long toAddress) {
        super(0, false);
        this.fromAddress = fromAddress;
        this.toAddress = toAddress;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(ByteUtils.intToBytes((int) fromAddress, 4, true));
        output.write(ByteUtils.intToBytes((int) toAddress, 4, true));
    }

    public static RangeMessage read(InputStream input) throws IOException {
        return new RangeMessage(readUnsignedInt(input), readUnsignedInt(input));
    }
}
