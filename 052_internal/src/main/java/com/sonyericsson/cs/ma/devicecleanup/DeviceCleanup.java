package com.sonyericsson.cs.ma.devicecleanup;

/**
 * The device cleanup: removes the stale instances of the client's devices.
 */
public class DeviceCleanup {

    public static boolean countingEnabled;

    private static final DeviceCleanup INSTANCE = new DeviceCleanup();

    /**
     * @return the device cleanup of the client
     */
    public static DeviceCleanup getInstance() {
        return INSTANCE;
    }

    /**
     * Removes the stale device instances. Which instances (their hardware ids) is named nowhere in
     * the code, so none is removed.
     */
    public void cleanup() {
        // the device instances to remove are named nowhere
    }

    /**
     * The device polling settings changed. The cleanup keeps nothing that depends on them.
     */
    public void onSettingsChanged() {
        // nothing of the cleanup depends on the polling settings
    }
}
