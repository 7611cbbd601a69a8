package com.sonyericsson.cs.device.io.s1.protocol.auth;

/**
 * Sends a SIN loader to the device; a loader travels as any SIN file does.
 */
public class SinLoaderSender extends SinFileSender {
}
