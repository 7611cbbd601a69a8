package com.sonyericsson.cs.ma3.client.emma.ui.service;

import java.util.Observable;
import java.util.Observer;

/**
 * Holds the registry of the connectors and connected devices that the UI controller creates, for the views and
 * pages that show them, and tells the registry's listeners when a connector's state changed.
 */
public class ConnectorOverview {

    private static final ConnectorOverview instance = new ConnectorOverview();

    private ConnectorRegistry registry;

    private final Observer updater = new Observer() {
        @Override
        public void update(Observable source, Object item) {
            registry.fireChange(null, (DeviceItemBase) item);
        }
    };

    public static ConnectorOverview getInstance() {
        return instance;
    }

    public void setRegistry(ConnectorRegistry aRegistry) {
        registry = aRegistry;
    }

    public ConnectorRegistry getRegistry() {
        return registry;
    }

    /**
     * @return the updater that tells the registry's listeners that the given connector item changed
     */
    public Observer getUpdater() {
        return updater;
    }
}
