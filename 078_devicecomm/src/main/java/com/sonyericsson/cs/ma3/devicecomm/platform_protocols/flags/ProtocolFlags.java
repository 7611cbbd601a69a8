package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.flags;

/** Flag shared by the text messages of the protocol. */
public final class ProtocolFlags {

    /** Non-zero keeps the message flags in step. */
    public static int flag;

    /** Switch read by the device navigator. */
    public static boolean enabled;

    private ProtocolFlags() {
    }
}
