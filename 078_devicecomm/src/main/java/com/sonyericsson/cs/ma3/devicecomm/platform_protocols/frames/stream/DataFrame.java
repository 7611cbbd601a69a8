package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream;

/** A plain block of a stream. */
public class DataFrame extends BufferSizes {

    /**
     * @param type the stream type
     * @param subtype the stream subtype
     * @param more true if more blocks follow
     * @param data the data
     */
    public DataFrame(final byte type, final byte subtype, final boolean more, final byte[] data) {
        super(type, subtype, more, data);
    }

    @Override
    protected byte[] getExtraBytes() {
        return new byte[0];
    }

    @Override
    protected int getFlags() {
        return 0;
    }

    @Override
    public String toString() {
        return "DataFrame[type=" + (getType() & 0xFF) + ", subtype=" + (getSubtype() & 0xFF) + ", more=" + hasMore()
                + ", " + getData().length + " bytes]";
    }
}
