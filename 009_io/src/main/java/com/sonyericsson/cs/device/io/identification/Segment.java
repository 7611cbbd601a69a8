package com.sonyericsson.cs.device.io.identification;

/**
 * A memory segment to read from a device: its start address and size, read in pages of a given size.
 */
public class Segment {

    private final long address;

    private final long size;

    private int pageSize;

    public Segment(final long anAddress, final long aSize) {
        address = anAddress;
        size = aSize;
    }

    public void setPageSize(final int aPageSize) {
        pageSize = aPageSize;
    }
}
