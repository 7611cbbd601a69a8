/*
 * An immutable pair of the last-updated value and the name stored for an icon; both are set once
 * in the constructor.
 */
package com.sonyericsson.cs.ma3.core.localdb;

/** The stored fields of an icon. */
class IconRecord {

    private final long lastUpdated;

    private final String name;

    IconRecord(final long aLastUpdated, final String aName) {
        lastUpdated = aLastUpdated;
        name = aName;
    }

    long getLastUpdated() {
        return lastUpdated;
    }

    String getName() {
        return name;
    }
}
