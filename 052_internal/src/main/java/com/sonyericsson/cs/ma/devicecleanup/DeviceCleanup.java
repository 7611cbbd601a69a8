package com.sonyericsson.cs.ma.devicecleanup;

/**
 * The device cleanup: removes the stale instances of the client's devices.
 */
public class DeviceCleanup {

    public static boolean countingEnabled;
}
