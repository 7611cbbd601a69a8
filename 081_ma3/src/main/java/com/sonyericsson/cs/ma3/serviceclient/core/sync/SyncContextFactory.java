package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.ma3.serviceclient.core.state.ClientState;

/**
 * Gives the {@link SyncContext} of the running core: one until it is released.
 */
public final class SyncContextFactory {

    private static SyncContext context;

    private SyncContextFactory() {
    }

    /**
     * @return the sync context of the running core
     */
    public static synchronized SyncContext create() {
        if (context == null) {
            context = new SyncContext(ClientState.getInstance());
        }
        return context;
    }

    /**
     * Releases the sync context; the next {@link #create()} makes a new one.
     */
    public static synchronized void release() {
        context = null;
    }
}
