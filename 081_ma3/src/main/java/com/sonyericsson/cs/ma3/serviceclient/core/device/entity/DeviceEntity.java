package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma3.serviceclient.core.device.tracking.DeviceTrackingListener;

/**
 * A device entity whose sessions are tracked; the token that identifies it to the session listener.
 */
public interface DeviceEntity extends Device, EntityToken {

    /**
     * @return how the device is connected
     */
    ConnectionInfo getConnectionInfo();

    /**
     * @param tracker the listener that tracks the device's connections
     */
    void setTracker(DeviceTrackingListener tracker);
}
