package com.sonyericsson.cs.ma3.serviceclient.core.communication.net;

/**
 * Settings of the network access: the count of proxy authentication attempts.
 */
public class AuthSettings {

    /** Opaque flag read by the network helpers. */
    public static boolean testMode;

    private static int retries;

    public static synchronized void resetRetries() {
        retries = 0;
    }

    public static synchronized int getRetries() {
        return retries;
    }

    public static synchronized void setRetries(int count) {
        retries = count;
    }
}
