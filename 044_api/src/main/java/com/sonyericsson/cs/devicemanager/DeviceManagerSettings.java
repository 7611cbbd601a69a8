package com.sonyericsson.cs.devicemanager;

/**
 * The device manager's USB speed settings, read from the system properties
 * {@value #HIGH_SPEED_ENABLED} (default true) and {@value #LOW_SPEED_FORCED} (default false).
 */
public class DeviceManagerSettings {

    public static final String HIGH_SPEED_ENABLED = "devicemanager.usb.highspeed";

    public static final String LOW_SPEED_FORCED = "devicemanager.usb.lowspeed";

    /**
     * @return true if devices may be restarted to run USB high speed.
     */
    public boolean isHighSpeedEnabled() {
        return Boolean.parseBoolean(System.getProperty(HIGH_SPEED_ENABLED, "true"));
    }

    /**
     * @return true if devices must stay at low speed whatever {@link #isHighSpeedEnabled()} says.
     */
    public boolean isLowSpeedForced() {
        return Boolean.getBoolean(LOW_SPEED_FORCED);
    }
}
