package com.sonyericsson.cs.ma3.serviceclient.core.info.model;

/**
 * Information about a device kept open while its session lasts; closed when the session ends.
 */
public interface CachedInfo {

    /**
     * Releases what the information holds open.
     */
    void close();
}
