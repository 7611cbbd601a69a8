package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * How a device is connected, as a text shown to the user (e.g. the port of a hub).
 */
public class ConnectionInfo implements DeviceInfo {

    private final String description;

    /**
     * @param theDescription how the device is connected
     */
    public ConnectionInfo(final String theDescription) {
        this.description = theDescription;
    }

    /**
     * @return how the device is connected
     */
    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }
}
