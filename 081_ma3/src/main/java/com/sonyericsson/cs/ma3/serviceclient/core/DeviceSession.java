package com.sonyericsson.cs.ma3.serviceclient.core;

/**
 * The session of a device in the core: its state, changed by the workbench and taken on when committed.
 */
public class DeviceSession {

    private final String deviceId;

    private int state;

    private int pendingState;

    DeviceSession(final String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return the committed state of the session
     */
    public synchronized int getState() {
        return state;
    }

    /**
     * @param state the state the session takes on at the next commit
     */
    public synchronized void setState(final int state) {
        this.pendingState = state;
    }

    /**
     * Takes on the state last set.
     */
    public synchronized void commit() {
        this.state = pendingState;
    }

    /**
     * Ends the session: the device's next session starts anew.
     */
    public void release() {
        DeviceSessionManager.getInstance().remove(deviceId, this);
    }
}
