package com.sonyericsson.cs.ma3.serviceclient.core.zip;

import com.sonyericsson.cs.ma.tess.api.memory.Partition;

/**
 * A partition of a device's memory as the device lists it.
 */
public class PartitionInfo implements Partition {

    private final int id;
    private final long offset;
    private final long size;
    private final int attributes;

    /**
     * @param id the id of the partition
     * @param offset where the partition starts
     * @param size the size of the partition
     * @param attributes the attributes of the partition
     */
    public PartitionInfo(int id, long offset, long size, int attributes) {
        this.id = id;
        this.offset = offset;
        this.size = size;
        this.attributes = attributes;
    }
}
