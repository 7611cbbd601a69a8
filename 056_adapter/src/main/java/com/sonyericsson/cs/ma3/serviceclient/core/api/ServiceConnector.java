package com.sonyericsson.cs.ma3.serviceclient.core.api;

/**
 * The connection of a core session to the service server; released when the session ends.
 */
public interface ServiceConnector {

    /**
     * Releases what the connector holds; it is not used afterwards.
     */
    void release();
}
