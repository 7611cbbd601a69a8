package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A reference to a device by where it sits, kept while the device restarts.
 */
public interface DeviceReference {

    /**
     * @return the physical location of the device
     */
    PhysicalLocation getPhysicalLocation();

    /**
     * @return the type name of the device
     */
    String getDeviceType();
}
