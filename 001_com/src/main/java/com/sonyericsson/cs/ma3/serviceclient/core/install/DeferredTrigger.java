/*
 * Trigger tied to a ConnectionState: its lock test combines the state's enabled flag, the bypass
 * flag and the calling thread's group, and a successful acquire records the timestamp and marks
 * the state locked. Every method synchronizes on the trigger instance.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.install;

final class DeferredTrigger
    implements Trigger
{
    final ConnectionState owner;

    DeferredTrigger(ConnectionState state) {
        owner = state;
    }

    @Override 
    public synchronized boolean isLocked() {
        // With bypass set, the result is the enabled flag; otherwise a disabled state reads as
        // locked and an enabled one reads as locked only on ServiceThreadGroup threads.
        boolean result = ConnectionState.isEnabled(owner);

        if ( !InstallFlags.bypass ) {
            if ( result ) {
                result = Thread.currentThread().getThreadGroup() instanceof ServiceThreadGroup;
            } else {
                result = true;
            }
        }

        return result;
    }

    @Override
    public synchronized boolean isEnabled() {
        return ConnectionState.isEnabled(owner);
    }

    @Override
    public synchronized boolean tryAcquire(long time) {
        if ( time > 0L ) {
            // A zero, negative or repeated timestamp returns false and leaves the state unchanged.
            if ( time != ConnectionState.getLastAcquire(owner) ) {
                ConnectionState.setLastAcquire(owner, time);
                ConnectionState.setLocked(owner, true);
                return true;
            }
        }
        
        return false;
    }
}
