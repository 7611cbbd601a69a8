/*
 * Encodes and decodes a reply packet that puts a four-byte length field between the common header
 * and the data. fromBytes checks the size and the command bytes, reads the length field and the
 * more flag, and builds the packet. toBytes writes the same layout back from the superclass's
 * fields. Neither direction compares the length field with the size of the data.
 */
package com.sonyericsson.cs.device.io.a2.protocol.commands;

import com.sonyericsson.cs.device.io.a2.protocol.base.BufferLimits;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

/**
 * A data packet of a final reply that carries a length field: command byte, subcommand byte, flags byte (extended
 * flag, more flag), the four-byte length field (most significant byte first), then the data.
 */
public class SegmentedDataCommand extends BufferLimits {

    private static final int LENGTH_FIELD = 4;

    private final int length;

    public SegmentedDataCommand(byte command, byte subcommand, boolean moreDataFollows, int length, byte[] data) {
        super(command, subcommand, moreDataFollows, data);
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    public static SegmentedDataCommand fromBytes(byte[] bytes) throws RemoteErrorException {
        // A packet of exactly header plus four bytes passes and gives empty data; anything shorter
        // has no room for the length field.
        if (bytes.length < HEADER_LENGTH + LENGTH_FIELD) {
            throw new RemoteErrorException("packet of " + bytes.length + " bytes, header and length need "
                    + (HEADER_LENGTH + LENGTH_FIELD));
        }
        checkCommand(bytes[0], bytes[1]);
        int length = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(bytes, HEADER_LENGTH, LENGTH_FIELD), false);
        byte[] data = ByteUtils.getSubByteArray(bytes, HEADER_LENGTH + LENGTH_FIELD,
                bytes.length - HEADER_LENGTH - LENGTH_FIELD);
        // Only bit 0 of the flags byte is read, as the more flag; toBytes writes FLAG_EXTENDED in
        // place of any other bits.
        return new SegmentedDataCommand(bytes[0], bytes[1], (bytes[2] & 1) != 0, length, data);
    }

    @Override
    public byte[] toBytes() {
        byte[] data = getPayload();
        byte[] bytes = new byte[HEADER_LENGTH + LENGTH_FIELD + data.length];
        bytes[0] = getCommand();
        bytes[1] = getSubcommand();
        bytes[2] = (byte) (FLAG_EXTENDED | (hasMore() ? 1 : 0));
        System.arraycopy(ByteUtils.intToBytes(length, LENGTH_FIELD, false), 0, bytes, HEADER_LENGTH, LENGTH_FIELD);
        System.arraycopy(data, 0, bytes, HEADER_LENGTH + LENGTH_FIELD, data.length);
        return bytes;
    }
}
