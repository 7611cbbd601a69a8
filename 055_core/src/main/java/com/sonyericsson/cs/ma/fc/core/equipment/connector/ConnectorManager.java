package com.sonyericsson.cs.ma.fc.core.equipment.connector;

import java.util.List;

/**
 * The Connector Manager keeps track of connectors and notifies
 * listeners about connection changes.
 */
public interface ConnectorManager {

    /**
     * Add a listener.
     * @param listener the listener
     */
    public void addListener(ConnectorListener listener);

    /**
     * Remove a listener.
     * @param listener the listener
     */
    public void removeListener(ConnectorListener listener);

    /**
     * Get the list of current supported Connector Types.
     * @return list of connector type supported
     */
    public List<ConnectorType> getConnectorTypes();

    /**
     * Get the list of managed Connectors that are currently
     * registered with this ConnectorManager.
     * @return the list of managed Connectors
     */
    public List<Connector> getConnectors();

}
