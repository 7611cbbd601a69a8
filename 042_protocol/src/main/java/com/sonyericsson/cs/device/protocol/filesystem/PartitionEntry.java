package com.sonyericsson.cs.device.protocol.filesystem;

/**
 * One partition of a device's memory as its partition list gives it: id, offset, size and attributes.
 */
public class PartitionEntry {

    private final int id;

    private final long offset;

    private final long size;

    private final int attributes;

    public PartitionEntry(final int id, final long offset, final long size, final int attributes) {
        this.id = id;
        this.offset = offset;
        this.size = size;
        this.attributes = attributes;
    }

    public int getId() {
        return id;
    }

    public long getOffset() {
        return offset;
    }

    public long getSize() {
        return size;
    }

    public int getAttributes() {
        return attributes;
    }
}
