package com.sonyericsson.cs.ma3.serviceclient.core.sync;

/**
 * The sync that unregisters the client: the state it worked on (the run's id and its local store)
 * is forgotten.
 */
public class SyncSession implements SyncOperation {

    private final SyncContext context;

    /**
     * @param context what the sync works on
     */
    public SyncSession(final SyncContext context) {
        this.context = context;
    }

    @Override
    public void execute() {
        context.getState().clear();
    }
}
