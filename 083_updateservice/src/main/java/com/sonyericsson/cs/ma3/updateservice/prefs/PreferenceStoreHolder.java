/*
 * A lazily created singleton that hands out one shared PreferencesStore.
 */
package com.sonyericsson.cs.ma3.updateservice.prefs;

/**
 * Holds shared instance of PreferenceStore
 */
public final class PreferenceStoreHolder {

    private static PreferenceStoreHolder instance;
    private PreferenceStore store;

    private PreferenceStoreHolder() {
    }

    /**
     * Creates the store on the first call and returns that same instance on every later call.
     */
    public PreferenceStore getStore() {
        if (store == null) {
            store = new PreferencesStore();
        }
        return store;
    }


    /**
     * Synchronized, so concurrent first calls create only one holder.
     */
    public static synchronized PreferenceStoreHolder getInstance() {
        if (instance == null) {
            instance = new PreferenceStoreHolder();
        }
        return instance;
    }

}
