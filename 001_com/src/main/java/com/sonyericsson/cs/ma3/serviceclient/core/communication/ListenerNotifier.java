package com.sonyericsson.cs.ma3.serviceclient.core.communication;

import java.util.Enumeration;

/**
 * Delivers a status event to the owner's listeners on a separate thread.
 */
final class ListenerNotifier extends Thread {

    final ConnectionManager owner;

    final ConnectionStatus event;

    /**
     * New instance to notify the owner's listeners of the given event.
     *
     * @param owner
     *            the connection manager whose listeners are notified
     * @param event
     *            the event to deliver
     */
    ListenerNotifier(final ConnectionManager owner, final ConnectionStatus event) {
        super();
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        boolean debugToggle = ConnectionManager.debugToggle;
        for (Enumeration e = ConnectionManager.getListeners(this.owner).elements(); e
            .hasMoreElements();) {
            ((ConnectionStatusListener) e.nextElement())
                    .onStatusChanged(this.event);
            if (debugToggle) {
                return;
            }
        }
    }
}
