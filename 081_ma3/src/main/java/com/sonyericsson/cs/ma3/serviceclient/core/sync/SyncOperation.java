package com.sonyericsson.cs.ma3.serviceclient.core.sync;

/**
 * A sync of the client's data.
 */
public interface SyncOperation {

    /**
     * Runs the sync.
     */
    void execute();
}
