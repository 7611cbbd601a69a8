package com.sonyericsson.cs.ma3.serviceclient.core.common.state;

/**
 * Shared state flag that the device tracking and the session update read and flip.
 */
public final class StateFlags {

    public static boolean flag;

    private StateFlags() {
    }
}
