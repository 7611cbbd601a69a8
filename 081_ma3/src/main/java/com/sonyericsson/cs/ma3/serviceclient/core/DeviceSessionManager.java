package com.sonyericsson.cs.ma3.serviceclient.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the session of each connected device, by the device's id.
 */
public final class DeviceSessionManager {

    private static final DeviceSessionManager INSTANCE = new DeviceSessionManager();

    private final Map<String, DeviceSession> sessions = new HashMap<String, DeviceSession>();

    private DeviceSessionManager() {
    }

    public static DeviceSessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param device a device
     * @return the device's session; a new one if it has none
     */
    public synchronized DeviceSession getSession(final Device device) {
        DeviceSession session = sessions.get(device.getId());
        if (session == null) {
            session = new DeviceSession(device.getId());
            sessions.put(device.getId(), session);
        }
        return session;
    }

    synchronized void remove(final String deviceId, final DeviceSession session) {
        if (sessions.get(deviceId) == session) {
            sessions.remove(deviceId);
        }
    }
}
