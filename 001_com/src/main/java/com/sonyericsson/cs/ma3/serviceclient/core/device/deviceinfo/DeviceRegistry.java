package com.sonyericsson.cs.ma3.serviceclient.core.device.deviceinfo;

/**
 * The devices the runtime configuration names, as the device checks read them.
 */
public class DeviceRegistry {

    /** Flag the device checks read. */
    public static boolean skipChecks;
}
