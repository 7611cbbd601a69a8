/*
 * A connector that can connect, exposes its details and can be reset, with no members of its own.
 */
package com.sonyericsson.cs.ma3.core.equipment.connector;

public interface ManagedConnector
        extends ConnectorController, ConnectorHolder, Resettable {
}
