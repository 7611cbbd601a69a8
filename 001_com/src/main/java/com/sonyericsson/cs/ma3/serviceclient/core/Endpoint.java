package com.sonyericsson.cs.ma3.serviceclient.core;

/**
 * One end point (channel) of a device.
 * {@link com.sonyericsson.cs.ma3.serviceclient.core.device.model.DeviceSettings} implements it.
 */
public interface Endpoint
{
    String getName();

    /**
     * @return the path of the end point, prefixed to its device's path
     */
    String getFullPath();

    int getType();

    boolean isEnabled();

    boolean isConnected();

    /**
     * @return the device the end point belongs to
     */
    CoreRequest getDevice();
}
