/*
 * Routes device-instance cleanup for a tool without administrator rights through the driver
 * service. Both removal overloads turn the match method and the state into their native values
 * with PlugAndPlayManagerImpl, then pass those values and the callback on to the service.
 */
package com.sonyericsson.cs.common.utils.drivertools.implementation;

import com.sonyericsson.cs.common.utils.drivertools.DeviceInstanceCleanupCallback;
import com.sonyericsson.cs.common.utils.drivertools.NetworkDeviceInstanceCleanUp;

/**
 * The device instance tool for an installer without administrator rights: what needs those rights (removing device
 * instances, aborting a cleanup) goes through the driver service ({@link DriverServiceAPI}).
 */
public class NonAdminDeviceInstanceToolImpl extends AbstractDriverTool {

    @Override
    public int removeDeviceInstances(String[] removeId, DeviceInstanceMatchMethod matchMethod,
            DeviceInstanceState state, DeviceInstanceCleanupCallback cleanupCallback) {
        // The driver service's result code is returned unchanged.
        return DriverServiceAPI.removeDeviceInstance(removeId, PlugAndPlayManagerImpl.toNativeMatchMethod(matchMethod),
                PlugAndPlayManagerImpl.toNativeState(state), cleanupCallback);
    }

    @Override
    public int removeDeviceInstances(NetworkDeviceInstanceCleanUp[] networkDeviceRemoveIds,
            DeviceInstanceMatchMethod matchMethod, DeviceInstanceState state,
            DeviceInstanceCleanupCallback cleanupCallback) {
        // Takes the same route as the ID overload, but for network device entries.
        return DriverServiceAPI.removeDeviceInstance(networkDeviceRemoveIds,
                PlugAndPlayManagerImpl.toNativeMatchMethod(matchMethod), PlugAndPlayManagerImpl.toNativeState(state),
                cleanupCallback);
    }

    @Override
    public void setAbortCleanup(boolean abortCleanup) {
        // No flag is kept here; the value goes straight to the driver service.
        DriverServiceAPI.setAbortCleanup(abortCleanup);
    }
}
