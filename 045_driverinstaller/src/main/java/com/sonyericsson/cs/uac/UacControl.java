package com.sonyericsson.cs.uac;

/**
 * Whether the program may ask the user for elevated rights (Windows user account control).
 */
public final class UacControl {

    private static boolean enabled = true;

    private UacControl() {
    }

    public static void setEnabled(final boolean isEnabled) {
        enabled = isEnabled;
    }
}
