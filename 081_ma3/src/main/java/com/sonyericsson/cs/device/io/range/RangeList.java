package com.sonyericsson.cs.device.io.range;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.util.Vector;

/**
 * The address ranges of a firmware image.
 */
public class RangeList {

    private final Vector<RangeEntry> entries = new Vector<RangeEntry>();

    public Vector<RangeEntry> getEntries() {
        return entries;
    }

    /**
     * @param reverse true for the bytes in reverse order (as ByteUtils.longToBytes takes it)
     * @return the start address of the first range, as four bytes
     */
    public byte[] getAddressBytes(final boolean reverse) {
        return ByteUtils.longToBytes(entries.firstElement().getStart(), 4, reverse);
    }
}
