package com.sonyericsson.cs.ma.fc.core.equipment.connector;

/**
 * What happened to a connector.
 */
public enum ConnectorEventType {

    CONNECTOR_ADDED,

    CONNECTOR_REMOVED;

}
