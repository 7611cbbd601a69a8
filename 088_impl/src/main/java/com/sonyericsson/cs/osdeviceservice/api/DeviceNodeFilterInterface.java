package com.sonyericsson.cs.osdeviceservice.api;

/**
 * Tells which devices the OS device service reports.
 */
public interface DeviceNodeFilterInterface {

    /**
     * @return true if the device is reported
     */
    boolean accept(DeviceNode deviceNode);
}
