/*
 * Re-runs authentication on peer-to-peer status changes: status 4 always triggers it, status 5
 * only when Flags.instance is zero, and every other code is ignored.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.ma3.serviceclient.core.communication.ClientAuthManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException3;
import com.sonyericsson.cs.p2p.StatusListener;

final class P2pStatusListener2
    implements StatusListener
{
    final SyncService service;

    P2pStatusListener2(final SyncService service) {
        super();
        this.service = service;
    }

    @Override
    public void p2pStatusChange(final int n) {
        if (n != 4 && (Flags.instance != 0 || n != 5)) {
            return;
        }
        try {
            // A CommunicationException3 from this call is caught and dropped, so a failed attempt
            // leaves the listener silent.
            ClientAuthManager.ensureAuthenticated();
            return;
        }
        catch (CommunicationException3 ex) {}
    }
}
