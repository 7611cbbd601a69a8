package com.sonyericsson.cs.ma3.serviceclient.core.device.filter;

import com.sonyericsson.cs.ma.fc.device.info.DeviceProperties;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

/**
 * Decides which attached devices the device manager may use (the activation filter).
 */
public interface DeviceFilter {

    /**
     * @param device the device node
     * @param priority the priority of the device's kind
     * @param deviceProperties what is known of the device
     * @return <code>true</code> if the device may be used
     */
    boolean isAllowed(DeviceNode device, int priority, DeviceProperties deviceProperties);

    /**
     * @param device the device node that was denied
     */
    void onDenied(DeviceNode device);
}
