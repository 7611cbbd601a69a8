package com.sonyericsson.cs.ma.fc.core.adapter.internal;

/**
 * Flow flags read by the classes of the adapter; at their defaults the normal path is taken.
 */
public final class AdapterFlags {

    public static boolean TIMESTAMP;

    public static int mode;

    public static int updateCount;

    private AdapterFlags() {
    }
}
