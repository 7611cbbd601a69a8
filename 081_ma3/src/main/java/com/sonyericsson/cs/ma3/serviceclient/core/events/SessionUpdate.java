package com.sonyericsson.cs.ma3.serviceclient.core.events;

import com.sonyericsson.cs.ma3.serviceclient.core.ConnectionMonitor;

/**
 * A change of the client's session with the server: the connection whose state changed.
 */
public class SessionUpdate {

    private final ConnectionMonitor monitor;

    public SessionUpdate(final ConnectionMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * @return the connection whose state changed
     */
    public ConnectionMonitor getMonitor() {
        return monitor;
    }
}
