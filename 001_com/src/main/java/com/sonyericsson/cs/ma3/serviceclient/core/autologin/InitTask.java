/*
 * Runnable that locate passes to invokeAndWait. It calls ServiceInitializer.initialize on the
 * event thread, and it stores its owner, which run never reads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.autologin;

import com.sonyericsson.cs.ma3.serviceclient.core.sync.ServiceInitializer;

final class InitTask implements Runnable {

    InitTask(AutoLoginManager owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        ServiceInitializer.initialize();
    }

    final AutoLoginManager owner;
}
