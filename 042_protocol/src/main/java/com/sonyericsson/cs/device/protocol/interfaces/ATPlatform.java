package com.sonyericsson.cs.device.protocol.interfaces;

/**
 * The platform information an AT device gives through {@link ATProtocol#getATPlatform}.
 */
public class ATPlatform {
}
