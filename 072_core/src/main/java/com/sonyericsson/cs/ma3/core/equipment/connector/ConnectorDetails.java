/*
 * Describes one connector by its bus port type, the device unit it belongs to, and a name.
 */
package com.sonyericsson.cs.ma3.core.equipment.connector;

import com.sonyericsson.cs.ma.device.connection.PortType;
import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnit;

public interface ConnectorDetails {
    PortType getBusType();

    DeviceUnit getDeviceUnit();

    String getName();
}
