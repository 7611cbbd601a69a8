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
     * Removes the stale device instances. The matches are built by internal.DeviceMatchCollector (a
     * deviceremover.api.DeviceInstanceMatchProvider), but the OS device remover that takes them is in
     * no file, so none is removed.
     */
    public void cleanup() {
        // the device remover that would take the collected matches is in no file
    }

    /**
     * The device polling settings changed. The cleanup keeps nothing that depends on them.
     */
    public void onSettingsChanged() {
        // nothing of the cleanup depends on the polling settings
    }
}
