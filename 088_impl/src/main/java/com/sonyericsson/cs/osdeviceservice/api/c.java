package com.sonyericsson.cs.osdeviceservice.api;

/**
 * Tells which devices the OS device service reports.
 */
public interface c {

    /**
     * @return true if the device is reported
     */
    boolean a(DeviceNode deviceNode);
}
