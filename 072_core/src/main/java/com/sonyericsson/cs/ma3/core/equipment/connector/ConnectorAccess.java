/*
 * Joins ConnectorInfo and ConnectorHolder into one type and adds no members of its own.
 */
package com.sonyericsson.cs.ma3.core.equipment.connector;

public interface ConnectorAccess
        extends ConnectorInfo, ConnectorHolder {
}
