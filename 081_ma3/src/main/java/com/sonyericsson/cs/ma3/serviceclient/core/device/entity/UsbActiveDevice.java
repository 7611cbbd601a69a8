package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma3.serviceclient.core.device.tracking.DeviceTrackingListener;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;

/**
 * An active device plugged into a USB port: the connection a device session runs on (the core's tracker
 * starts one for each, and its session listener gives a device on a plain USB port its own USB connector).
 */
public abstract class UsbActiveDevice extends ActiveDevice implements UsbDevice, ActiveDeviceConnection,
        UsbDeviceData {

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

    /**
     * @return <code>null</code>: a device on a plain USB port is behind no entity (accessory or stand)
     */
    @Override
    public DeviceEntity getDevice() {
        return null;
    }

    /**
     * Keeps nothing: the tracker is handed only to entities that are no connection (a connection such as
     * this device gets its own session from the tracker instead).
     */
    @Override
    public void setTracker(final DeviceTrackingListener theTracker) {
    }
}
