package com.sonyericsson.cs.ma3.serviceclient.core.device;

/**
 * Flag the device manager and its device handler read.
 */
public final class ConfigFlags {

    /** Opaque flag read by the device manager. */
    public static boolean DEBUG_NP;

    private ConfigFlags() {
    }
}
