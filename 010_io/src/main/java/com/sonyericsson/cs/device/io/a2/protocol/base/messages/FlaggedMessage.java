package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.OptionPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request to write one GDFS unit of a partition (session 0 or 1): block number, unit number and data length as
 * unsigned 32-bit values, then the data (the form of the units in a unit list).
 */
public class FlaggedMessage extends OptionPacket implements Writable {

    private final long blockNumber;

    private final long unitNumber;

    private final byte[] data;

    public FlaggedMessage(int partition, long blockNumber, long unitNumber, byte[] data) {
        super(partition, 20, 27, false);
        this.blockNumber = blockNumber;
        this.unitNumber = unitNumber;
        this.data = data;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(ByteUtils.intToBytes((int) blockNumber, 4, true));
        output.write(ByteUtils.intToBytes((int) unitNumber, 4, true));
        output.write(ByteUtils.intToBytes(data.length, 4, true));
        output.write(data);
    }

    public static FlaggedMessage read(InputStream input, int partition) throws IOException {
        long blockNumber = readUnsignedInt(input);
        long unitNumber = readUnsignedInt(input);
        byte[] data = new byte[(int) readUnsignedInt(input)];
        StreamUtils.fillArray(input, data);
        return new FlaggedMessage(partition, blockNumber, unitNumber, data);
    }
}
