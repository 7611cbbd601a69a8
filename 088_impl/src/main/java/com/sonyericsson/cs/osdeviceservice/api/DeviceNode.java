package com.sonyericsson.cs.osdeviceservice.api;

/**
 * One device that the operating system reports attached: its id, names, serial port, USB ids and USB location.
 */
public class DeviceNode {

    private final UniqueDeviceId uniqueDeviceId;
    private final String name;
    private final String description;
    private final String portName;
    private final VidPid vidPid;
    private final UniqueDeviceId secondaryId;
    private USBLocation usbLocation;

    public DeviceNode(final UniqueDeviceId anId, final UniqueDeviceId aSecondaryId, final String aName,
            final String aDescription, final String aPortName, final VidPid aVidPid, final USBLocation aUsbLocation) {
        uniqueDeviceId = anId;
        secondaryId = aSecondaryId;
        name = aName;
        description = aDescription;
        portName = aPortName;
        vidPid = aVidPid;
        usbLocation = aUsbLocation;
    }

    public UniqueDeviceId getUniqueDeviceId() {
        return uniqueDeviceId;
    }

    /**
     * @return The device's second id (the id of the USB device it is an interface of), under which its USB location
     *         is looked up where the first id has none.
     */
    public UniqueDeviceId getSecondaryId() {
        return secondaryId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * @return the serial port name, such as COM3, or null where the device has none.
     */
    public String getPortName() {
        return portName;
    }

    public VidPid getVidPid() {
        return vidPid;
    }

    public USBLocation getUSBLocation() {
        return usbLocation;
    }

    public void setUsbLocation(final USBLocation aUsbLocation) {
        usbLocation = aUsbLocation;
    }
}
