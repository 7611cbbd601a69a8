package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.OptionPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request of one GDFS unit of a partition (session 0 or 1): block and unit number as unsigned 32-bit values; the
 * reply is the unit's data.
 */
public class PagedMessage extends OptionPacket implements Writable {

    private final long blockNumber;

    private final long unitNumber;

    public PagedMessage(int partition, long blockNumber, long unitNumber) {
        super(partition, 23, 30, false);
        this.blockNumber = blockNumber;
        this.unitNumber = unitNumber;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(ByteUtils.intToBytes((int) blockNumber, 4, true));
        output.write(ByteUtils.intToBytes((int) unitNumber, 4, true));
    }

    public static PagedMessage read(InputStream input, int partition) throws IOException {
        return new PagedMessage(partition, readUnsignedInt(input), readUnsignedInt(input));
    }
}
