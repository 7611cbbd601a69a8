package com.sonyericsson.cs.ma3.serviceclient.connection;

import java.util.Hashtable;

/**
 * Singleton class for managing unique keys from several services.
 */
public class UniqueKeyRegistry {

    private static UniqueKeyRegistry instance;

    private Hashtable<String, Boolean> keys;

    private UniqueKeyRegistry() {
        keys = new Hashtable<String, Boolean>();
    }

    /**
     * Get the instance of the class. Creates one if it does not exist.
     *
     * @return Unique instance of the class.
     */
    public static synchronized UniqueKeyRegistry getInstance() {
        if (instance == null) {
            instance = new UniqueKeyRegistry();
        }
        return instance;
    }

    /**
     * Register a key to make it unique.
     *
     * @param id
     *            Key to register.
     * @return true if key was registered, false if not (key already existed).
     */
    public synchronized boolean register(final String id) {
        if (!contains(id)) {
            keys.put(id, true);
            return true;
        }
        return false;
    }

    /**
     * Unregister a key.
     *
     * @param id
     *            Key to unregister.
     */
    public synchronized void unregister(final String id) {
        if (null != id) {
            keys.remove(id);
        }
    }

    /**
     * Check if a key is registered to this instance.
     *
     * @param id
     *            Key to check.
     * @return true if the key exists, otherwise false.
     */
    private boolean contains(final String id) {
        return keys.get(id) != null;
    }
}
