package com.sonyericsson.cs.ma3.serviceclient.core.device.tracking;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The device repository read from the guardians of the registry: each guardian keeps its device.
 */
public class CachingDeviceRepository implements DeviceRepository {

    private final GuardianRegistry registry;

    /**
     * @param theRegistry the guardians of the devices
     */
    public CachingDeviceRepository(final GuardianRegistry theRegistry) {
        this.registry = theRegistry;
    }

    @Override
    public List<ActiveDevice> getActiveDevices() {
        return getDevices(false);
    }

    @Override
    public List<ActiveDevice> getDevices(final boolean connectedOnly) {
        List<ActiveDevice> devices = new ArrayList<ActiveDevice>();
        for (ActiveDeviceGuardian guardian : registry.getGuardians()) {
            ActiveDevice device = guardian.getDevice();
            if (!connectedOnly || device.isConnected()) {
                devices.add(device);
            }
        }
        return devices;
    }
}
