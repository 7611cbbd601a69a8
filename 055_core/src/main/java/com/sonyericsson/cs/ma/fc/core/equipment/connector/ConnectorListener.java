package com.sonyericsson.cs.ma.fc.core.equipment.connector;

/**
 * Listener for connector changes.
 */
public interface ConnectorListener {

    /**
     * Callback that should be called each time the connector/DU connection is
     * changed in some way.
     * @param change the connection that changed
     */
    public void onConnectionChanged(ConnectorPair change);

}
