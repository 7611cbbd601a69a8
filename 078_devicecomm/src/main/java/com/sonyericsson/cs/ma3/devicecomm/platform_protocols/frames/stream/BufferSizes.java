package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Packet;

/**
 * A block of a stream: the stream type, its subtype, a flags byte (bit 0: more blocks follow,
 * bit 1: extended), for an extended block a four-byte extra value, then the data.
 */
public abstract class BufferSizes extends Packet {

    /** Flag: more blocks follow. */
    static final int MORE = 1;

    /** Flag: the block carries an extra value. */
    static final int EXTENDED = 2;

    /** Bytes before the data of a plain block. */
    static final int HEADER_SIZE = 3;

    private final byte subtype;

    private final boolean more;

    private final byte[] data;

    protected BufferSizes(final byte type, final byte aSubtype, final boolean aMore, final byte[] aData) {
        super(type);
        subtype = aSubtype;
        more = aMore;
        data = aData;
    }

    /**
     * Returns the largest data of a block that fits in a packet of the given size.
     *
     * @param maxPacketSize the largest packet of the channel
     * @return the largest data of a block, extended or not
     */
    public static int maxChunkSize(final int maxPacketSize) {
        return maxPacketSize - HEADER_SIZE - 4;
    }

    /**
     * Returns the message code of a stream type and subtype.
     *
     * @param type the stream type
     * @param subtype the stream subtype
     * @return the code: the type in the high byte, the subtype in the low byte
     */
    public static int toCode(final byte type, final byte subtype) {
        return ((type & 0xFF) << 8) | (subtype & 0xFF);
    }

    /** Returns the stream type of a message code. */
    public static byte getTypeByte(final int code, final LogContext context) {
        return (byte) (code >> 8);
    }

    /** Returns the stream subtype of a message code. */
    public static byte getSubtypeByte(final int code, final LogContext context) {
        return (byte) code;
    }

    /** Describes a message code for the log. */
    public static String describe(final int code) {
        return "0x" + Integer.toHexString(code);
    }

    /** Returns the subtype of the stream. */
    public byte getSubtype() {
        return subtype;
    }

    /** Tells whether more blocks follow. */
    public boolean hasMore() {
        return more;
    }

    /** Returns the data of the block. */
    public byte[] getData() {
        return data;
    }

    /** Returns the bytes between the flags and the data. */
    protected abstract byte[] getExtraBytes();

    /** Returns the flags other than {@link #MORE}. */
    protected abstract int getFlags();

    @Override
    public byte[] toBytes() {
        byte[] extra = getExtraBytes();
        byte[] bytes = new byte[HEADER_SIZE + extra.length + data.length];
        bytes[0] = getType();
        bytes[1] = subtype;
        bytes[2] = (byte) (getFlags() | (more ? MORE : 0));
        System.arraycopy(extra, 0, bytes, HEADER_SIZE, extra.length);
        System.arraycopy(data, 0, bytes, HEADER_SIZE + extra.length, data.length);
        return bytes;
    }
}
