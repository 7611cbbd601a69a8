/*
 * Trigger that reports locked on every call and never grants an acquire, while still passing
 * isEnabled() through from its ConnectionState.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.install;

final class ImmediateTrigger
    implements Trigger
{
    final ConnectionState owner;

    ImmediateTrigger(ConnectionState state) {
        owner = state;
    }

    @Override
    public synchronized boolean isLocked() {
        return true;
    }

    @Override
    public synchronized boolean isEnabled() {
        return ConnectionState.isEnabled(owner);
    }

    /**
     * A new positive timestamp is recorded on the owner state, but the result is false even then,
     * so callers never see an acquisition.
     */
    @Override 
    public synchronized boolean tryAcquire(long time) {
        if ( time > 0L ) {
            if ( time != ConnectionState.getLastAcquire(owner) ) {
                ConnectionState.setLastAcquire(owner, time);
            }
        }
        
        return false;
    }
}
