package com.sonyericsson.cs.common.utils;

/**
 * Access to the registry of the operating system.
 */
public interface RegistryAccess {

    /**
     * Deletes a value.
     *
     * @return the result code of the registry
     */
    int deleteKey(RegistryRoot key, String subKey, String name);

    /**
     * @return the names of the sub keys of the key
     */
    String[] getSubKeys(RegistryRoot key, String subKey);

    byte[] getBinaryValue(RegistryRoot key, String subKey, String name);

    long getIntegerValue(RegistryRoot key, String subKey, String name);

    String getStringValue(RegistryRoot key, String subKey, String name);

    /**
     * @return the result code of the registry
     */
    int setIntegerValue(RegistryRoot key, String subKey, String name, int value);

    /**
     * @return the result code of the registry
     */
    int setStringValue(RegistryRoot key, String subKey, String name, String value);
}
