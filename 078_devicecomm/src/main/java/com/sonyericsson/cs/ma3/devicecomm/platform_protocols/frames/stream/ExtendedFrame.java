package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream;

/** A block of a stream that carries an extra value, four bytes, most significant first. */
public class ExtendedFrame extends BufferSizes {

    private final int extra;

    /**
     * @param type the stream type
     * @param subtype the stream subtype
     * @param more true if more blocks follow
     * @param aExtra the extra value
     * @param data the data
     */
    public ExtendedFrame(final byte type, final byte subtype, final boolean more, final int aExtra,
            final byte[] data) {
        super(type, subtype, more, data);
        extra = aExtra;
    }

    /** Returns the extra value. */
    public int getExtra() {
        return extra;
    }

    @Override
    protected byte[] getExtraBytes() {
        return new byte[] {(byte) (extra >> 24), (byte) (extra >> 16), (byte) (extra >> 8), (byte) extra};
    }

    @Override
    protected int getFlags() {
        return EXTENDED;
    }

    @Override
    public String toString() {
        return "ExtendedFrame[type=" + (getType() & 0xFF) + ", subtype=" + (getSubtype() & 0xFF) + ", extra=" + extra
                + ", more=" + hasMore() + ", " + getData().length + " bytes]";
    }
}
