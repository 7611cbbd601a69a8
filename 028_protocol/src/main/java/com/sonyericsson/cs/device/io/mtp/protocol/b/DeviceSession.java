package com.sonyericsson.cs.device.io.mtp.protocol.b;

/**
 * Holds information of the session to a connected device
 * 
 */
public class DeviceSession {

    /**
     * Constructor.
     * 
     * @param deviceId
     *            the device uid
     */
    protected DeviceSession(String deviceId) {
    }
}
