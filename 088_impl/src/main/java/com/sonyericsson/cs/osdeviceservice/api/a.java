package com.sonyericsson.cs.osdeviceservice.api;

/**
 * The kinds of device change the OS device service reports.
 */
public enum a {
    DEVICE_ADDED, DEVICE_REMOVED
}
