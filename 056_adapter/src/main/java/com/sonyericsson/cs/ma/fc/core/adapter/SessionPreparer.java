package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma3.serviceclient.core.sync.SyncContextFactory;

/**
 * Prepares the device work of a core session: the sync context its syncs work on.
 */
class SessionPreparer implements Runnable {

    @Override
    public void run() {
        SyncContextFactory.create();
    }
}
