package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A connection that belongs to a device entity; the device data its session is removed with.
 */
public interface DeviceConnection extends CommunicationEndpoint, DeviceData {

    /**
     * @return the device entity the connection belongs to
     */
    DeviceEntity getDevice();
}
