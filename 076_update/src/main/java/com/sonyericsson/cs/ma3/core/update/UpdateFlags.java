package com.sonyericsson.cs.ma3.core.update;

/**
 * Switches that the update classes read and flip.
 */
public final class UpdateFlags {

    public static boolean flag;

    public static boolean stateFlag;

    private UpdateFlags() {
    }
}
