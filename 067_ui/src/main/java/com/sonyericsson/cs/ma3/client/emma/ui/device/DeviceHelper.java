package com.sonyericsson.cs.ma3.client.emma.ui.device;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;

/**
 * Finds the connector of a device as the model names it: a connector's id is the physical location of the devices
 * on it.
 */
public class DeviceHelper {

    private DeviceHelper() {
    }

    /**
     * @param device a device of the device manager
     * @return the id of the connector the device is on
     */
    public static String getConnectorId(ActiveDevice device) {
        return device.getPhysicalLocation().toString();
    }
}
