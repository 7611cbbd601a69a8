package com.sonyericsson.cs.ma.tess.api.memory;

/**
 * A partition of the device's memory.
 */
public interface Partition {
}
