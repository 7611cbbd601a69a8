package com.sonyericsson.cs.device.io.range;

import java.util.Vector;

/**
 * The address ranges of a firmware image.
 */
public class RangeList {

    private final Vector<RangeEntry> entries = new Vector<RangeEntry>();

    public Vector<RangeEntry> getEntries() {
        return entries;
    }
}
