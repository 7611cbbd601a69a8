package com.sonyericsson.cs.ma3.serviceclient.core.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the listeners of the session with the server of each change.
 */
public final class ConnectionEvents {

    private static final ConnectionEvents INSTANCE = new ConnectionEvents();

    private final List<SessionListener> listeners = new CopyOnWriteArrayList<SessionListener>();

    private ConnectionEvents() {
    }

    public static ConnectionEvents getInstance() {
        return INSTANCE;
    }

    public void addListener(final SessionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final SessionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells every listener of the change.
     * 
     * @param update the change
     */
    public void fire(final SessionUpdate update) {
        for (SessionListener listener : listeners) {
            listener.onSessionUpdate(update);
        }
    }
}
