/*
 * Declares the same three supertypes as ManagedConnector, so the two differ only as types.
 */
package com.sonyericsson.cs.ma3.core.equipment.connector;

public interface ObservableConnector
        extends ConnectorController, ConnectorHolder, Resettable {
}
