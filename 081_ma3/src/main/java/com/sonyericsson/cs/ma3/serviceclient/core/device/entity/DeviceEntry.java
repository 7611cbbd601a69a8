package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;

/**
 * The device a device node stands for: one USB device with its channels, possibly plugged in
 * behind another active device at the same location.
 */
public class DeviceEntry extends UsbActiveDevice {

    private final UsbActiveDevice hostDevice;

    /**
     * @param theId the id of the device node
     * @param thePhysicalLocation the USB port
     * @param theHostDevice the active device at the same location, or <code>null</code>
     * @param theConnectionInfo how it is connected
     */
    public DeviceEntry(final UniqueDeviceId theId, final PhysicalLocation thePhysicalLocation,
            final UsbActiveDevice theHostDevice, final ConnectionInfo theConnectionInfo) {
        super(theId, String.valueOf(theId), thePhysicalLocation, theConnectionInfo);
        this.hostDevice = theHostDevice;
    }

    /**
     * @return the active device at the same location, or <code>null</code>
     */
    public UsbActiveDevice getHostDevice() {
        return hostDevice;
    }

    @Override
    public void addChannel(final GenericCommunicationChannel theChannel) {
        aCommunicationChannels.put(theChannel.getDeviceID(), theChannel);
        if (getActiveCommunicationChannel() == null) {
            setActiveCommunicationChannel(theChannel);
        }
    }
}
