package com.sonyericsson.cs.devicemanager.api;

import java.util.Collection;

/**
 * Basic functionality for querying data about all device instances of the Windows computer
 */
public interface DeviceInstanceManager {
    /** Unassigned result */
    int RESULT_NONE = -1;
    /** Operation OK */
    int RESULT_OK = 0;
    /** Operation pending - retry later */
    int RESULT_PENDING = 1;
    /** Operation failed */
    int RESULT_FAILED = 2;

    /** When performing operations, what range of devices are in scope? */
    /** Search in current device instance only */
    int SCOPE_DEVICE = 0;
    /** Search in current hardware instance only */
    int SCOPE_HARDWARE = 1;
    /** Search in all attached devices including disconnected ones */
    int SCOPE_ALL = 2;

    /** When performing operations: How do they behave? */
    /** Installations or uninstallations take place depending on current status/state */
    int MODE_DEFAULT = 0;
    /** Force the operation no matter current status/state */
    int MODE_FORCED = 1;
    /** Don't display user dialogs, simulate progress only. */
    int MODE_SILENT = 2;

    /**
     * Return a boolean indicating if service is ready to do queries or not
     *
     * @return true if service is ready, false otherwise
     */
    boolean isServiceReady();

    /**
     * Return an array with all different deviceinstanceids. Only the part before the first '\'
     * is included, since there might be multiple instances with certain prefix but different
     * endings.
     *
     * If running x64 arch, it will allow x64 and x86 instances.
     * If runnign x86, it will find x86 instances
     *
     * @param aScope determines which scope to search for ids in. Valid values are
     *            {@link #SCOPE_DEVICE} or {@link #SCOPE_ALL}.
     * @param aMode is one of {@link #MODE_DEFAULT} and {@link #MODE_FORCED}
     * @return a String array with ids. Maybe null on error.
     */
    String[] getUniqueDeviceInstanceIds(int aScope, int aMode);

    /**
     * Return the count of device instances matching a search string
     *
     * @param aInMatch is the searchstring to match against
     * @param aScope determines which scope to search in. Valid values are {@link #SCOPE_DEVICE}, {@link #SCOPE_ALL}
     * @param aMode is one of {@link #MODE_DEFAULT} and {@link #MODE_FORCED}
     * @return a count >= 0 of the devices found.
     */
    int countDeviceInstances(DeviceInstanceMatch[] aInMatch, int aScope, int aMode);

    /**
     * Collect the devices matching a search string
     *
     * @param aInMatch is the searchstring to match against
     * @param aScope determines which scope to search in. Valid values are {@link #SCOPE_DEVICE}, {@link #SCOPE_ALL}
     * @param outNodes receives the matching device instances
     */
    void getDeviceInstanceInfo(String aInMatch, int aScope, Collection<DeviceInstanceInfo> outNodes);

    /**
     * Wait for all pending install events to finish.
     *
     * @param aTimeoutMillis is timeout in milliseconds. Pass < 0 for infinite wait.
     *
     * @return true if success, false otherwise
     */
    boolean waitNoPendingInstallEvents(long aTimeoutMillis) throws InterruptedException;
}
