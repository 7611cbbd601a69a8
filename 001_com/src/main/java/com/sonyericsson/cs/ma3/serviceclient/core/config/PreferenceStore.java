/*
 * A single lazily made instance that holds no state of its own: every method calls PropertyStore's
 * raw (unprefixed) string accessors or its int accessor. The getter names getString, getProperty
 * and getValue are all aliases of get, and putString and putValue are aliases of put.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

/**
 * The client's own preferences, shared by every user of this machine: kept unprefixed in the
 * {@link PropertyStore} file.
 */
public class PreferenceStore {

    private static PreferenceStore instance;

    private PreferenceStore() {
    }

    /**
     * Synchronized so that two threads calling this at the same time cannot each make an instance.
     */
    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public String get(String key, String defaultValue) {
        return PropertyStore.getRawString(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return get(key, defaultValue);
    }

    public String getProperty(String key, String defaultValue) {
        return get(key, defaultValue);
    }

    public String getValue(String key) {
        return get(key, null);
    }

    /**
     * This goes to PropertyStore.getInt directly rather than through get.
     */
    public int getInt(String key, int defaultValue) {
        return PropertyStore.getInt(key, defaultValue);
    }

    public void put(String key, String value) {
        PropertyStore.putRawString(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putValue(String key, String value) {
        put(key, value);
    }
}
