package com.sonyericsson.cs.ma3.serviceclient.core.legacydata;

/**
 * Flags the legacy data rows read and toggle.
 */
final class LegacyDataFlags {

    /** Toggled by the rows; no row takes another path by it. */
    static boolean active;

    private LegacyDataFlags() {
    }
}
