/*
 * Timer task that, on each run, takes the monitor's current idle listeners, unregisters each one
 * and then calls its onIdle, so a listener is reported once per registration.
 */
package com.sonyericsson.cs.ma3.core.p2p;

import com.sonyericsson.cs.ma3.common.idle.IdleListener;

import java.util.TimerTask;

class IdleCheckTask extends TimerTask {
    final IdleMonitor owner;
    
    IdleCheckTask(IdleMonitor owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run() {
        for (IdleListener listener : IdleMonitor.getIdleListeners(owner)) {
            owner.removeListener(listener);
            listener.onIdle();
        }
    }
}
