package com.sonyericsson.cs.common.utils;

/**
 * Holder class to maintain exactly one instance of the OS tools.
 *
 */
public class OsToolsHolder {

    private static final Object lock = new Object();
    private static OsToolsBackend instance = null;

    /**
     * Gets the OsTools instance.
     *
     * @return OsTools instance
     */
    public static OsToolsBackend getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new NativeOsTools();
            }
        }
        return instance;
    }
}
