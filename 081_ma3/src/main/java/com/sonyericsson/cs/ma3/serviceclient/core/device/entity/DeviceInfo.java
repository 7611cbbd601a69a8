package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * Describes a device to the user.
 */
public interface DeviceInfo {

    /**
     * @return the description of the device
     */
    String getDescription();
}
