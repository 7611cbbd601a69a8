package com.sonyericsson.cs.ma.fc.core.adapter.equipment.session;

import com.sonyericsson.cs.ma.fc.core.equipment.session.ConnectedSession;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionListener;

import java.util.Iterator;
import java.util.Vector;

/**
 * Helper class to handle registered listener in the session registry to give them notify of connection activity.
 */
class ListenerNotifier implements Runnable {

    /** The registry the notification originates from. */
    final SessionRegistry registry;

    /** The listeners that shall be notified. */
    private final Vector listenerSnapshot;

    /** The event to notify listeners with. */
    private final ConnectedSession event;

    /**
     * Instantiates a new listener notifier.
     *
     * @param registry the registry
     * @param listeners the listeners
     * @param event the event
     */
    ListenerNotifier(SessionRegistry registry, Vector listeners, ConnectedSession event) {
        this.registry = registry;
        this.listenerSnapshot = listeners;
        this.event = event;
    }

    @Override
    public void run() {
        int flag = EquipmentSession.debugMode;
        Iterator iterator = listenerSnapshot.iterator();
        // With the flag set the first listener is notified without checking hasNext().
        if (flag != 0) {
            ((SessionListener) iterator.next()).onSessionChanged(event);
        }
        while (iterator.hasNext()) {
            ((SessionListener) iterator.next()).onSessionChanged(event);
        }
    }
}
