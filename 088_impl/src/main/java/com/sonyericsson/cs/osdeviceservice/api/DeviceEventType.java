package com.sonyericsson.cs.osdeviceservice.api;

/**
 * The kinds of device change the OS device service reports.
 */
public enum DeviceEventType {
    DEVICE_ADDED, DEVICE_REMOVED
}
