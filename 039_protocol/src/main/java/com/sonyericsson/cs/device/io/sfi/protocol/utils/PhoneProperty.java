package com.sonyericsson.cs.device.io.sfi.protocol.utils;

/**
 * The items of an SFI device's information string; each is found there by its name.
 */
public enum PhoneProperty {
    IMEI, MODEL, SECURITY_MODE, SOFTWARE_ID, SOFTWARE_VERSION;

    public static int checkCount;
}
