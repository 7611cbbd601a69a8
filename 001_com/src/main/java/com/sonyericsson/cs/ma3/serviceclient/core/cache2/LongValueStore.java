/*
 * Holds named long values in memory as decimal strings in one static Hashtable shared through a
 * lazily made single instance.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache2;

import java.util.Hashtable;

/**
 * In-memory store of long values, kept as strings. It should not be relied
 * upon for persistence.
 */
public class LongValueStore {

    private static Hashtable values = null;
    private static LongValueStore instance = null;


    /**
     * Synchronized, so concurrent first calls create only one instance; the static table is made
     * then.
     */
    public static synchronized LongValueStore getInstance() {
    if (values == null) {
        LongValueStore temp = new LongValueStore();
        instance = temp;
        return temp;
    }
        return instance;
    }


    private LongValueStore() {
        values = new Hashtable();
    }


    public void put(String id, long value) {
        String v = "" + value;
        values.put(id, new String(v));
    }


    public void remove(String id) {
        values.remove(id);
    }


    /**
     * Returns -1 for a null or unknown id, which a caller cannot tell apart from a stored -1.
     */
    public long get(String id) {
        if (id != null && values.containsKey(id)) {
            String v = "" + values.get(id);
            long value = Long.parseLong(v);
            return value;
        }
        return -1;
    }

}
