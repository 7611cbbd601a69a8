package com.sonyericsson.cs.ma.fc.domain.device.info;

/**
 * The information on the device that an application update is set up with. Its one value is the
 * state it is created with; no caller reads it yet.
 */
public class DeviceInfo {

    private final boolean state;

    /**
     * @param state the state of the device information (the update helper creates it with false)
     */
    public DeviceInfo(final boolean state) {
        this.state = state;
    }
}
