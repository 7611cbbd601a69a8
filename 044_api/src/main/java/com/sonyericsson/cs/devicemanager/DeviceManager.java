package com.sonyericsson.cs.devicemanager;

import java.util.Locale;

/**
 * The operating system's device manager, as far as the driver installation needs it.
 */
public class DeviceManager {

    /**
     * @return true where the device manager can be used: on Windows.
     */
    public boolean isAvailable() {
        return System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("windows");
    }

    /**
     * @return true where the device manager runs a 64-bit system, whose devices take the 64-bit driver files.
     */
    public boolean isDeviceDetected() {
        return isAvailable() && System.getProperty("os.arch", "").contains("64");
    }
}
