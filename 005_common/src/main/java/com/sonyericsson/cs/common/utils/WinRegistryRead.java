package com.sonyericsson.cs.common.utils;

/**
 * Methods of this class are implemented in the native library.
 *
 */
class WinRegistryRead {
    /** Constant for HKEY_CLASSES_ROOT registry root. */
    public static final int KEY_CLASSES_ROOT = 1;
    /** Constant for HKEY_CURRENT_USER registry root. */
    public static final int KEY_CURRENT_USER = 2;
    /** Constant for HKEY_LOCAL_MACHINE registry root. */
    public static final int KEY_LOCAL_MACHINE = 3;
    /** Constant for HKEY_USERS registry root. */
    public static final int KEY_USERS = 4;

    /**
     * Find a string value from the registry.
     *
     * @param hkey
     *            the registry root, should one of the predefined values KEY_CLASSES_ROOT,
     *            KEY_LOCAL_MACHINE, KEY_CURRENT_USER or KEY_USERS
     * @param keyPath
     *            the path to the key starting at the registry root
     * @param keyName
     *            the name of the value to read
     * @return the string value or null if key does not exist or if value is not a string
     */
    public static native String getKeyVal(int hkey, String keyPath, String keyName);

    /**
     * Find an integer value from the registry.
     *
     * @param hkey
     *            the registry root, should one of the predefined values CLASSES,
     *            LOCAL_MACHINE, CURRENT_USER or USERS
     * @param keyPath
     *            the path to the key starting at the registry root
     * @param keyName
     *            the name of the value to read
     * @return the number value or -1 if key does not exist or if value is not a number
     */
    public static native long getIntegerKeyVal(int hkey, String keyPath, String keyName);

    /**
     * Find a binary value from the registry.
     *
     * @param hkey
     *            the registry root, should one of the predefined values CLASSES,
     *            LOCAL_MACHINE, CURRENT_USER or USERS
     * @param keyPath
     *            the path to the key starting at the registry root
     * @param keyName
     *            the name of the value to read
     *
     * @return the binary value or null if it does not exist or if value is not binary
     */
    public static native byte[] getBinaryKeyVal(int hkey, String keyPath, String keyName);

    /**
     * Set the value of a key in the given registry root to a string.
     *
     * @param hkey
     *            the registry root, should one of the predefined values CLASSES,
     *            LOCAL_MACHINE, CURRENT_USER or USERS
     * @param keyPath
     *            the relative path from the registry root to the key to set,
     *            must start with "\\"
     * @param keyName
     *            the value to be set, e.g. "DisplayName"
     * @param value
     *            the string to set it to, e.g. "Tech editor"
     * @param regOptions
     *            type of registry, e.g. 0 for 32 bit and 1 for 64 bit
     *
     * @return fail code. 0 if the procedure succeeded, otherwise 1. -1 in case of failed write.
     */
    public static native int setKeyVal(int hkey, String keyPath, String keyName,
            String value, int regOptions);

    /**
     * Set the value of a key in the given registry root to a number.
     *
     * @param hkey
     *            the registry root, should one of the predefined values CLASSES,
     *            LOCAL_MACHINE, CURRENT_USER or USERS
     * @param keyPath
     *            the relative path from the registry root to the key to set,
     *            must start with "\\"
     * @param keyName
     *            the value to be set, e.g. "DisplayName"
     * @param value
     *            the numeric value to set it to, e.g. 43
     *
     * @return fail code. 0 if the procedure succeeded, otherwise 1. -1 in case of failed write.
     */
     public static native int setKeyVal(int hkey, String keyPath, String keyName,
            int value);

    /**
     * Set the value of a key in the given registry root to binary data.
     *
     * @param hkey
     *            the registry root, should one of the predefined values CLASSES,
     *            LOCAL_MACHINE, CURRENT_USER or USERS
     * @param keyPath
     *            the relative path from the registry root to the key to set,
     *            must start with "\\"
     * @param keyName
     *            the value to be set, e.g. "DisplayName"
     * @param value
     *            the byte array to set it to.
     * @param regOptions
     *            type of registry, e.g. 0 for 32 bit and 1 for 64 bit
     * @return fail code. 0 if the procedure succeeded, otherwise 1. -1 in case of failed write.
     */
    public static native int setKeyVal(int hkey, String keyPath, String keyName,
            byte[] value, int regOptions);

    /**
     * Delete a key from the given registry root.
     *
     * @param hkey
     *            the registry root, should one of the predefined values CLASSES,
     *            LOCAL_MACHINE, CURRENT_USER or USERS
     * @param keyPath
     *            the relative path from the registry root to the key,
     *            must start with "\\"
     * @param keyName
     *            name of the key to delete
     *
     * @return fail code. 0 if the procedure succeeded, otherwise 1. -1 in case of failed write.
     */
    public static native int deleteKey(int hkey, String keyPath, String keyName);

    /**
     * Returns any sub-key to a given key.
     *
     * @param hkey
     *            the registry root, should one of the predefined values CLASSES,
     *            LOCAL_MACHINE, CURRENT_USER or USERS
     * @param keyPath
     *            the relative path from the registry root to the key,
     *            must start with "\\"
     * @return the sub key (or null).
     */
    public static native String[] getAllSubKeys(int hkey, String keyPath);
}
