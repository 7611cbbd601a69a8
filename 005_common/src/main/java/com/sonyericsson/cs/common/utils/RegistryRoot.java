package com.sonyericsson.cs.common.utils;

/**
 * The roots of the registry.
 */
public enum RegistryRoot {

    CLASSES_ROOT(WinRegistryRead.KEY_CLASSES_ROOT),
    CURRENT_USER(WinRegistryRead.KEY_CURRENT_USER),
    LOCAL_MACHINE(WinRegistryRead.KEY_LOCAL_MACHINE),
    USERS(WinRegistryRead.KEY_USERS);

    private final int handle;

    RegistryRoot(int handle) {
        this.handle = handle;
    }

    /**
     * @return the constant of the root in the native registry library
     */
    public int getHandle() {
        return handle;
    }
}
