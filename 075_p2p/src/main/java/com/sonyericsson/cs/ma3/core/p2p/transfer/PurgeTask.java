/*
 * Timer task that expires stale pending requests of its resolver on every run.
 */
package com.sonyericsson.cs.ma3.core.p2p.transfer;

import java.util.TimerTask;

class PurgeTask extends TimerTask {

    final PeerAddressResolver owner;

    PurgeTask(final PeerAddressResolver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PeerAddressResolver.expire(owner);
    }
}
