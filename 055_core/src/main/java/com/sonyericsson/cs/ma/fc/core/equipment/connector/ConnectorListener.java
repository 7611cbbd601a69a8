package com.sonyericsson.cs.ma.fc.core.equipment.connector;

/**
 * Listener for connector changes.
 */
public interface ConnectorListener {

    /**
     * Callback that should be called each time the connector/DU connection is
     * changed in some way.
     * @param event the connector that was added or removed
     */
    public void onConnectorEvent(ConnectorHotplugEvent event);

}
