package com.sonyericsson.cs.device.io.a2.protocol.simlock;

class Segment {

    /**
     *
     * @param offset
     *            offset to start of data segment.
     *
     * @param length
     *            length of data segment.
     */
    protected Segment(long offset, long length) {
        this.offset = offset;
        this.length = length;
    }

    public long getLength() {
        return length;
    }

    public long getOffset() {
        return offset;
    }

    private long offset;

    private long length;
}
