package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;

/**
 * An active device plugged into a USB port.
 */
public abstract class UsbActiveDevice extends ActiveDevice implements UsbDevice {

    /**
     * @param theId the id of the device node
     * @param theName the name of the device
     * @param thePhysicalLocation the USB port
     * @param theConnectionInfo how it is connected
     */
    protected UsbActiveDevice(final UniqueDeviceId theId, final String theName,
            final PhysicalLocation thePhysicalLocation, final ConnectionInfo theConnectionInfo) {
        super(theId, theName, thePhysicalLocation, theConnectionInfo);
    }
}
