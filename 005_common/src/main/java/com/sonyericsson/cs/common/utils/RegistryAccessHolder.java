package com.sonyericsson.cs.common.utils;

public class RegistryAccessHolder {
    private static final Object lock = new Object();
    private static RegistryAccess instance = null;

    public static RegistryAccess getInstance() {
        synchronized (lock) {
            if (instance == null) {
                // without the native library's folder (no Windows registry here), the stand-in of stubs/
                instance = FileRegistry.getFile(CacheKey.GENERAL_DLL) != null ? new WinRegistryAccess()
                        : new PreferencesRegistryAccess();
            }
        }
        return instance;
    }

}
