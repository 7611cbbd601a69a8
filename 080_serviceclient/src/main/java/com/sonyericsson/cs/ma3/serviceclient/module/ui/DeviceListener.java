package com.sonyericsson.cs.ma3.serviceclient.module.ui;

import com.sonyericsson.cs.ma3.serviceclient.core.Device;

/**
 * Receives notification when a device is added or removed.
 */
public interface DeviceListener {

    /**
     * A device was detected in the system.
     *
     * @param device
     *      The service client device instance.
     */
    void deviceAdded(final Device device);

    /**
     * A device was removed from the system.
     *
     * @param device
     *      The service client device instance.
     */
    void deviceRemoved(final Device device);

}
