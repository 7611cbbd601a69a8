package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A connection that belongs to a device entity.
 */
public interface DeviceConnection extends CommunicationEndpoint {

    /**
     * @return the device entity the connection belongs to
     */
    DeviceEntity getDevice();
}
