package com.sonyericsson.cs.osdeviceservice.api;

import java.io.IOException;
import java.util.List;

/**
 * The OS device service: the attached devices, their USB locations and their changes.
 */
public interface DeviceService {

    List<DeviceNode> getConnectedDevices() throws IOException;

    void addDeviceChangeEventListener(DeviceChangeEventListener listener);

    void removeDeviceChangeEventListener(DeviceChangeEventListener listener);

    USBLocation getUSBLocation(UniqueDeviceId uniqueDeviceId) throws IOException;
}
