/*
 * Cached presentation results are keyed by item id and checked against the record's modification
 * date, so a changed record misses and its stale entry is dropped. recentKeys lists ids from least
 * to most recently used. A hit moves its id to the end and put appends; once the list outgrows the
 * capacity, the first id is evicted from both structures.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.files;

import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.api.PresentationResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple least recently used cache. The least recently used entry is
 * evicted when the maximum size is exceeded.
 */
class LruEntryCache {

    private Map<Long, CacheEntry> entries;
    private int capacity;
    private List<Long> recentKeys;

    LruEntryCache() {
        this(200);
    }

    LruEntryCache(final int maxEntries) {
        entries = new HashMap<>();
        this.capacity = maxEntries;
        recentKeys = new ArrayList<>();
    }

    PresentationResult lookup(final ServiceRecord serviceItem) {
        final Long itemId = serviceItem.getId().getId();
        final CacheEntry cacheEntry = entries.get(itemId);
        if (cacheEntry != null) {
            if (cacheEntry.sourceKey.equals(serviceItem.getModified())) {
                cacheEntry.lastAccess = new Date();
                // itemId is a Long, so this removes the id by value, not by index.
                recentKeys.remove(itemId);
                recentKeys.add(itemId);
                return cacheEntry.result;
            }
            entries.remove(itemId);
        }
        return null;
    }

    void put(final ServiceRecord key, final PresentationResult result) {
        final CacheEntry entry = new CacheEntry();
        entry.result = result;
        entry.sourceKey = key.getModified();
        entry.lastAccess = new Date();
        final long itemId = key.getId().getId();
        entries.put(itemId, entry);
        recentKeys.add(itemId);
        // With capacity 2, putting A, B, then C evicts A; had A been looked up after B was put, B
        // would be evicted instead.
        if (recentKeys.size() > capacity) {
            final long oldestId = recentKeys.remove(0);
            entries.remove(oldestId);
        }
        if (FileSyncAdapter.enabled) {
            AdapterConstants.timestamp++;
        }
    }

}
