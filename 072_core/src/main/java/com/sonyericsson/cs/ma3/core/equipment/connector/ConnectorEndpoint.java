/*
 * Same combination of ConnectorInfo and ConnectorHolder as ConnectorAccess, with no added members.
 */
package com.sonyericsson.cs.ma3.core.equipment.connector;

public interface ConnectorEndpoint
        extends ConnectorInfo, ConnectorHolder {
}
