package com.sonyericsson.cs.device.io.range;

/**
 * One address range of a firmware image: its first and last address.
 */
public class RangeEntry {

    private final long start;

    private final long end;

    public RangeEntry(final long start, final long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
