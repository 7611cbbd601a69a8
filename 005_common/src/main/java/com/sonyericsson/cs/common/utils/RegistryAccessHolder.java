package com.sonyericsson.cs.common.utils;

public class RegistryAccessHolder {
    private static final Object lock = new Object();
    private static RegistryAccess instance = null;

    public static RegistryAccess getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new WinRegistryAccess();
            }
        }
        return instance;
    }

}
