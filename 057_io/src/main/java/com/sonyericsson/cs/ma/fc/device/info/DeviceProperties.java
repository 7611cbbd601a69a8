package com.sonyericsson.cs.ma.fc.device.info;

/**
 * What is known about an attached device before a channel is opened to it.
 */
public interface DeviceProperties {

    /**
     * @return whether the device is one the client supports
     */
    boolean isSupported();
}
