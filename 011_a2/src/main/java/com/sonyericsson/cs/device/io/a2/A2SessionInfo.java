package com.sonyericsson.cs.device.io.a2;

/**
 * The session information of a connected A2 device, as {@link A2DeviceInfoProtocol#getSessionInfo} gives it.
 */
public class A2SessionInfo {
}
