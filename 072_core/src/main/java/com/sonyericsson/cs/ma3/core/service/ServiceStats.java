/*
 * Immutable record of four long values: begin, end, size and offset. The constructor stores them
 * as given and never checks that begin comes before end or that any value is non-negative.
 */
package com.sonyericsson.cs.ma3.core.service;

public class ServiceStats {
    private final long begin;
    private final long end;
    private final long size;
    private final long offset;

    public ServiceStats(long begin, long end, long size, long offset) {
        this.begin = begin;
        this.end = end;
        this.size = size;
        this.offset = offset;
    }

    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }

    public long getSize() {
        return size;
    }

    public long getOffset() {
        return offset;
    }
}
