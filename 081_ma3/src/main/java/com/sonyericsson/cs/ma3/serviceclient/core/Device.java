package com.sonyericsson.cs.ma3.serviceclient.core;

import com.sonyericsson.cs.ma3.serviceclient.data.DeviceInfo;

/**
 * A device the client is connected to, as the workbench shows it.
 */
public interface Device {

    /**
     * @return the id of the device (its connector's location)
     */
    String getId();

    String getName();

    /**
     * @return the state of the device's session
     */
    int getStatus();

    boolean isEnabled();

    /**
     * @return what the device is used for at its location
     */
    int getPurpose();

    /**
     * @return the device this device is attached through, or null if it is attached directly
     */
    Device getConnectorDevice();

    /**
     * @return what the identification read from the device, or null before it is identified
     */
    DeviceInfo getDeviceInfo();
}
