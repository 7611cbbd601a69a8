package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A connector, the hardware a phone is plugged into (box, cable, stand), at its location.
 */
public interface ConnectorDevice {

    /**
     * @return the physical location of the connector
     */
    PhysicalLocation getPhysicalLocation();
}
