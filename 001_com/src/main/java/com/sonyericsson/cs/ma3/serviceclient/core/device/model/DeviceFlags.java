package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

/**
 * Flag the device classes read before they take a new connection.
 */
public final class DeviceFlags {

    /** Opaque flag read by the devices' message handlers. */
    public static boolean skipChecks;

    private DeviceFlags() {
    }
}
