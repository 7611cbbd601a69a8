package com.sonyericsson.cs.ma3.serviceclient.connection;

/**
 * The two ids stored for a device in the {@link SettingsCache}.
 */
final class CacheEntry {

    private final String primaryId;
    private final String secondaryId;

    CacheEntry(final String primaryId, final String secondaryId) {
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
    }

    String getPrimaryId() {
        return primaryId;
    }

    String getSecondaryId() {
        return secondaryId;
    }
}
