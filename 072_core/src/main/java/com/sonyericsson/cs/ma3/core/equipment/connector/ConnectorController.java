/*
 * Adds a parameterless connect call to the connector list and type that ConnectorInfo provides.
 */
package com.sonyericsson.cs.ma3.core.equipment.connector;

public interface ConnectorController extends ConnectorInfo {
    void connect();
}
