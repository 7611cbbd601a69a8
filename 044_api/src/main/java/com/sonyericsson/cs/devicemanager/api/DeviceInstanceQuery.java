package com.sonyericsson.cs.devicemanager.api;

import java.util.Collection;

/**
 * Basic functionality for the device instance service.
 *
 * @remark Synchronous service interface.
 */
public interface DeviceInstanceQuery {
    /** Architecture x86 / navite x86 */
    int ARCH_X86 = 0;
    /** Architecture x64 */
    int ARCH_X64 = 1;
    /** Architecture ARM */
    int ARCH_ARM = 2;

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

    /**
     * These plain int values 0 to 2 overlap with ARCH_*, SCOPE_* and MODE_* in this interface.
     * Nothing at compile time stops a LEVEL_* value being passed where a scope, mode or
     * architecture is expected, and no method here takes a level parameter. The numbers rise from
     * low to high, so comparing the values keeps the same order as the names.
     */
    int LEVEL_LOW = 0;
    int LEVEL_MEDIUM = 1;
    int LEVEL_HIGH = 2;

    /** Return whether we run x86-64 */
    boolean is64BitOS();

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
     * @return RESULT_OK if success, otherwise RESULT_FAILED
     */
    int waitNoPendingInstallEvents(long aTimeoutMillis);
}
