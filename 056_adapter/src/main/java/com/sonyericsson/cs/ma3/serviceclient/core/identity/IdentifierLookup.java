package com.sonyericsson.cs.ma3.serviceclient.core.identity;

/**
 * The identifiers found on a device, looked up by name.
 */
public interface IdentifierLookup {

    /**
     * @param key the name of an identifier
     * @return its value, or null if the device has no such identifier
     */
    String getValue(String key);
}
