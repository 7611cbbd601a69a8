/*
 * Callback that receives a ConnectorPair for each connector change it is notified of.
 */
package com.sonyericsson.cs.ma3.core.equipment.connector;

public interface ConnectorListener {
    void onConnectorChanged(ConnectorPair connectorPair);
}
