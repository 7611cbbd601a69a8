/*
 * Runnable that delivers one hotplug event to each listener in a Vector, in the Vector's order, on
 * whichever thread runs it.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorHotplugEvent;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorListener;

import java.util.Vector;

/**
 * Passes a connector event to each of the given listeners.
 */
class ConnectorNotifier implements Runnable {
    final ConnectorRegistry registry;

    private final Vector listeners;

    private final ConnectorHotplugEvent event;

    ConnectorNotifier(ConnectorRegistry connectorRegistry, Vector listeners, ConnectorHotplugEvent event) {
        this.registry = connectorRegistry;
        this.listeners = listeners;
        this.event = event;
    }

    @Override
    public void run() {
        Vector copy = this.listeners;
        ConnectorListener hotplug;
        // ConnectorRegistry hands in a clone taken under its lock, so listeners added or removed
        // during delivery do not affect this loop; an exception from one listener stops delivery
        // to the rest.
        for (Object currObj : copy) {
            hotplug = (ConnectorListener) currObj;
            hotplug.onConnectorEvent(event);
        }
    }
}
