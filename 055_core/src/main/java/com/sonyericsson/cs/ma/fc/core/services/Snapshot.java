/*
 * Holds an array of names with a long timestamp; the array is stored and returned as given, not
 * copied.
 */
package com.sonyericsson.cs.ma.fc.core.services;

public class Snapshot {

    private final String[] names;
    private final long timestamp;

    public Snapshot(String[] names, long timestamp) {
        this.names = names;
        this.timestamp = timestamp;
    }

    public String[] getNames() {
        return names;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
