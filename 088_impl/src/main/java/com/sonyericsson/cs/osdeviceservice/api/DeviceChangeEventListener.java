package com.sonyericsson.cs.osdeviceservice.api;

/**
 * Listens to the device changes of the OS device service.
 */
public interface DeviceChangeEventListener {

    void handleDeviceChange(DeviceEvent event);
}
