/*
 * Marker type with no members, shared as a common supertype by ConnectorInfo and DeviceUnit.
 */
package com.sonyericsson.cs.ma3.core.equipment;

public interface Equipment {
}
