package com.sonyericsson.cs.ma.fc.core.adapter.backup;

import java.util.Comparator;

/**
 * Orders archive entries by their position in the archive, so that a restore reads the archive forward.
 */
class EntryComparator implements Comparator<CacheEntry> {

    @Override
    public int compare(CacheEntry first, CacheEntry second) {
        return Long.compare(first.getVersion(), second.getVersion());
    }
}
