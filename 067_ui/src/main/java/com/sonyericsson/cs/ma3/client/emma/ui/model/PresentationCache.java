package com.sonyericsson.cs.ma3.client.emma.ui.model;

import com.sonyericsson.cs.ma3.serviceclient.api.ServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Timestamp based cache for file presentations.
 * 
 */
public class PresentationCache {

    private Map<Long, CacheEntry> entries = new HashMap<Long, CacheEntry>();
    private int capacity;
    private List<Long> order;

    /**
     * New cache.
     * 
     * @param aCapacity the maximum number of entries to keep in the cache
     */
    public PresentationCache(int aCapacity) {
        capacity = aCapacity;
        order = new ArrayList<Long>();
    }

    /**
     * Clear the cache.
     */
    public void clear() {
        entries.clear();
    }

    /**
     * Get the cached values;
     * 
     * @param aInfo the service info
     * @return the cached values
     */
    public TimedValues getCached(ServiceInfo aInfo) {
        CacheEntry entry = entries.get(aInfo.getId());

        if (entry != null) {
            if (entry.version == aInfo.getEndTime()) {
                entry.timestamp = System.currentTimeMillis();
                order.remove(aInfo.getId());
                order.add(aInfo.getId());
                return entry.value;
            }
            entries.remove(aInfo.getId());
        }
        return null;
    }

    /**
     * Store values in the cache.
     * 
     * @param aInfo the service info
     * @param aValue the values
     */
    public void putCached(ServiceInfo aInfo, TimedValues aValue) {
        CacheEntry entry = new CacheEntry();
        entry.value = aValue;
        entry.version = aInfo.getEndTime();
        entry.timestamp = System.currentTimeMillis();
        entries.put(aInfo.getId(), entry);
        order.add(aInfo.getId());

        if (order.size() > capacity) {
            long oldest = order.remove(0);
            entries.remove(oldest);
        }
    }

    /**
     * Remove a value from the cache.
     * 
     * @param aInfo the info
     */
    public void removeCached(ServiceInfo aInfo) {
        entries.remove(aInfo.getId());
    }

}
