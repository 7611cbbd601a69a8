package com.sonyericsson.cs.ma.fc.core.api;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

/**
 * The listener of the device tracking, told of each connected device that the tracking denies.
 */
public interface DeviceListener {

    /**
     * @param device a connected device that is not tracked
     */
    void deviceDenied(DeviceNode device);
}
