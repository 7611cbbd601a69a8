package com.sonyericsson.cs.device.io.a2.protocol.messages;

/**
 * Switch that the device identity parser flips on an unexpected encryption value.
 */
public class MessageFlags {

    public static boolean flagOverride;
}
