package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A device whose state the user interface can reset when it refreshes the device list.
 */
public interface EntityDevice {

    /**
     * Reset the state the user has changed.
     */
    void resetState();
}
