package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.deviceinfo;

/** Switch read by the device property readers. */
final class Diagnostics {

    /** Set when diagnostics are on. */
    static boolean enabled;

    private Diagnostics() {
    }
}
