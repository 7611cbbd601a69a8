package com.sonyericsson.cs.ma.device.data.request;

/**
 * Where the requests of a script run read their stored data from.
 */
public interface DataSource {

    /**
     * @return whether the data can be read (the last script row succeeded)
     */
    boolean isAvailable();

    /**
     * @param key the key the data is stored under
     * @return the stored bytes, or null
     */
    byte[] loadBytes(String key);

    /**
     * @return the data to use when nothing is stored
     */
    byte[] getDefaultData();
}
