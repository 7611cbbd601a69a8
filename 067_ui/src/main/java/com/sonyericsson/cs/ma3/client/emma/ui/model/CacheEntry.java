package com.sonyericsson.cs.ma3.client.emma.ui.model;

/**
 * Value object for the cache.
 * 
 */
class CacheEntry {

    public long timestamp;
    public long version;
    public TimedValues value;

}
