package com.sonyericsson.cs.ma3.devicecomm.memorymap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A named section of the memory map and the memory ranges it covers. */
public class Section {

    private String name;

    private final List<Range> ranges = new ArrayList<Range>();

    /** Returns the name. */
    public String getName() {
        return name;
    }

    /** Sets the name. */
    public void setName(final String aName) {
        name = aName;
    }

    /** Adds ranges to the section. */
    public void addRanges(final Range[] someRanges) {
        ranges.addAll(Arrays.asList(someRanges));
    }

    /** Returns the ranges, sorted by start address. */
    public Range[] getRanges() {
        Range[] result = ranges.toArray(new Range[ranges.size()]);
        Arrays.sort(result);
        return result;
    }
}
