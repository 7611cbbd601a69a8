package com.sonyericsson.cs.ma.fc.core.session;

/**
 * The listener of the core, told when the core has shut down.
 */
public interface CoreListener {

    /**
     * Called when the core has shut down.
     */
    void coreShutDown();
}
