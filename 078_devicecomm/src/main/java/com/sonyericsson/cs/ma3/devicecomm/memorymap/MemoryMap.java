package com.sonyericsson.cs.ma3.devicecomm.memorymap;

import java.util.ArrayList;
import java.util.List;

/** The mappings read from a memory map. */
public class MemoryMap {

    private final List<Mapping> mappings = new ArrayList<Mapping>();

    /** Adds a mapping. */
    public void add(final Mapping mapping) {
        mappings.add(mapping);
    }

    /** Returns the number of mappings. */
    public int size() {
        return mappings.size();
    }

    /** Returns the mapping at the given index. */
    public Mapping get(final int index) {
        return mappings.get(index);
    }
}
