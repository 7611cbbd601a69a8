package com.sonyericsson.cs.ma3.serviceclient.core.device.tracking;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;

import java.util.List;

/**
 * The active devices the device manager knows.
 */
public interface DeviceRepository {

    /**
     * @return every active device the device manager takes care of
     */
    List<ActiveDevice> getActiveDevices();

    /**
     * @param connectedOnly <code>true</code> for the connected devices only
     * @return the active devices
     */
    List<ActiveDevice> getDevices(boolean connectedOnly);
}
