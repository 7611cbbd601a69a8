package com.sonyericsson.cs.ma3.serviceclient.core.device.tracking;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;

import java.util.ArrayList;
import java.util.List;

/**
 * The guardians of the devices the device manager takes care of, found by location or device id.
 */
public class GuardianRegistry {

    private final List<ActiveDeviceGuardian> guardians = new ArrayList<ActiveDeviceGuardian>();

    /**
     * @param guardian the guardian to keep
     */
    public synchronized void add(final ActiveDeviceGuardian guardian) {
        if (!guardians.contains(guardian)) {
            guardians.add(guardian);
        }
    }

    /**
     * @param guardian the guardian to drop
     */
    public synchronized void remove(final ActiveDeviceGuardian guardian) {
        guardians.remove(guardian);
    }

    /**
     * @param location a physical location
     * @return the guardian of the device at that location, or <code>null</code>
     */
    public synchronized ActiveDeviceGuardian findByLocation(final PhysicalLocation location) {
        for (ActiveDeviceGuardian guardian : guardians) {
            if (guardian.getDevice().getPhysicalLocation().equals(location)) {
                return guardian;
            }
        }
        return null;
    }

    /**
     * @param deviceId the id of a device node
     * @return the guardian of the device of that node, or <code>null</code>
     */
    public synchronized ActiveDeviceGuardian findByDeviceId(final UniqueDeviceId deviceId) {
        for (ActiveDeviceGuardian guardian : guardians) {
            if (guardian.getDeviceId().equals(deviceId)) {
                return guardian;
            }
        }
        return null;
    }

    /**
     * @return a copy of the list of guardians
     */
    public synchronized List<ActiveDeviceGuardian> getGuardians() {
        return new ArrayList<ActiveDeviceGuardian>(guardians);
    }

    /**
     * Drop all guardians.
     */
    public synchronized void clear() {
        guardians.clear();
    }
}
