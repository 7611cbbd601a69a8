package com.sonyericsson.cs.ma.fc.core.equipment.connector;

/**
 * A connector that was plugged in or out.
 */
public interface ConnectorHotplugEvent {

    /**
     * @return whether the connector was added or removed
     */
    ConnectorEventType getType();

    /**
     * @return the connector
     */
    Connector getConnector();
}
