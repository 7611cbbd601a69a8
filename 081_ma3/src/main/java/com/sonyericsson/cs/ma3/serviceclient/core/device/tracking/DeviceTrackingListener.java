package com.sonyericsson.cs.ma3.serviceclient.core.device.tracking;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;

/**
 * Told by the device manager when an active device has started (all its channels are open and it
 * answered the handshake) and when it is released, so that sessions can run on it.
 */
public interface DeviceTrackingListener {

    /**
     * @param device the device that has started
     */
    void deviceAdded(ActiveDevice device);

    /**
     * @param device the device that was released
     */
    void deviceRemoved(ActiveDevice device);

    /**
     * Stop tracking: end the sessions of all devices.
     */
    void disconnectAll();
}
