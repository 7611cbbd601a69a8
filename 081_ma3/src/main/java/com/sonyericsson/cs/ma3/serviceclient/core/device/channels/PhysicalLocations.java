package com.sonyericsson.cs.ma3.serviceclient.core.device.channels;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;

/**
 * Makes physical locations from the USB locations of device nodes.
 */
public final class PhysicalLocations {

    private PhysicalLocations() {
    }

    /**
     * @param usbLocation the hub and port of a device node, may be <code>null</code>
     * @return the physical location of that port, <code>null</code> for no USB location
     */
    public static PhysicalLocation fromUsbLocation(final USBLocation usbLocation) {
        if (usbLocation == null) {
            return null;
        }
        return new PhysicalLocation(usbLocation.toString());
    }
}
