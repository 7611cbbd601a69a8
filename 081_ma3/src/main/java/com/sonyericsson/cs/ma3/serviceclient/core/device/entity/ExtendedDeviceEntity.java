package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A device entity that records its manufacturer once identified.
 */
public interface ExtendedDeviceEntity extends DeviceEntity {

    /**
     * @param manufacturer the manufacturer found by the identification
     */
    void setManufacturer(String manufacturer);
}
