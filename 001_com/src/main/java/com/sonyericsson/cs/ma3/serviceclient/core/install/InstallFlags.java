package com.sonyericsson.cs.ma3.serviceclient.core.install;

/**
 * State shared by the install triggers.
 */
public class InstallFlags {

    /** Opaque flag read by the install triggers (false in normal operation). */
    public static boolean bypass;
}
