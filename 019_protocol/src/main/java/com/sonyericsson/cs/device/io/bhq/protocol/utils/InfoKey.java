package com.sonyericsson.cs.device.io.bhq.protocol.utils;

/**
 * The items of a BHQ device's information string; each is found there by its name.
 */
public enum InfoKey {
    IMEI, MODEL, SOFTWARE_ID, SOFTWARE_VERSION, CUSTOMIZATION_ID, CUSTOMIZATION_VERSION, CUSTOMIZATION_VARIANT,
    BHQ_DLL_VERSION, SIMLOCK_STATUS, SECURITY_MODE;

    public static boolean flag;

    public static boolean debugEnabled;
}
