package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma.fc.core.persistence.LocalStore;

/**
 * The client's local database, one per run. Its driver, URL and SQL are hidden blank strings in the
 * code that opens it, so it is handed on as the client's local store and opened by nothing here.
 */
public final class LocalDatabase implements LocalStore {

    private static final LocalDatabase INSTANCE = new LocalDatabase();

    private LocalDatabase() {
    }

    /**
     * @return the client's local database
     */
    public static LocalDatabase getInstance() {
        return INSTANCE;
    }
}
