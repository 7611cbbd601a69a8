/*
 * Keeps tag keys, with optional values, in a raw HashMap. merge and withValue return a new set or
 * an existing one but never change entries, and toMap hands out a copy.
 */
package com.sonyericsson.cs.common.config;

import java.util.HashMap;

/**
 * A set of log tag keys, optionally paired with values.
 *
 */
@SuppressWarnings("rawtypes")
public class TagSet {

    private HashMap entries = new HashMap();

    private boolean pairMode = false;

    @SuppressWarnings("unchecked")
    public TagSet(String key, boolean pairMode) {
        this.pairMode = pairMode;
        entries.put(key, null);
    }

    @SuppressWarnings("unchecked")
    public TagSet(String key) {
        this.pairMode = false;
        entries.put(key, null);
    }

    @SuppressWarnings("unchecked")
    private TagSet(String key,String value) {
        entries.put(key, value);
        pairMode = true;
    }

    private TagSet(HashMap entries) {
        pairMode = false;
        this.entries = entries;
    }

    public TagSet merge(TagSet tag) {
        if (EventCodes.debugFlag == 0) {
            if (tag != null) {
                @SuppressWarnings("unchecked")
                final HashMap all = new HashMap();
                all.putAll(entries);
                // This map is put last, so the argument's value wins on a duplicate key, and the
                // merged set's pairMode is false.
                all.putAll(tag.entries);
                return new TagSet(all);
            }

            return this;
        }

        return tag;

    }

    public TagSet withValue(String tagValue) {
        if (EventCodes.debugFlag == 0) {
            // Only a single-key set in pair mode takes a value: new TagSet("k",
            // true).withValue("v") holds k=v, while any other set is returned unchanged.
            if (entries.size() == 1 && pairMode) {
                Object[] keys = entries.keySet().toArray();
                return new TagSet((String) keys[0], tagValue);
            }

            return this;
        }

        return this;

    }

    public HashMap toMap() {
        int flag = EventCodes.debugFlag;
        @SuppressWarnings("unchecked")
        HashMap copy = new HashMap();
        copy.putAll(entries);
        // At a nonzero debugFlag, each call flips Log.debugMode, which Diagnostics.formatThrowable
        // reads.
        if (flag != 0) {
            Log.debugMode = !Log.debugMode;
        }
        return copy;

    }

}
