/*
 * Holds a hub id and a hub port number as an immutable value whose equality and hash depend on
 * both.
 */
package com.sonyericsson.cs.osdeviceservice.api;

/**
 * Where a device sits on the USB tree: the hub and the port of that hub.
 */
public class USBLocation {

    private final String usbHubId;
    private final int usbHubPortNumber;

    public USBLocation(final String aUsbHubId, final int aUsbHubPortNumber) {
        usbHubId = aUsbHubId;
        usbHubPortNumber = aUsbHubPortNumber;
    }

    public int getUSBHubPortNumber() {
        return usbHubPortNumber;
    }

    @Override
    public boolean equals(final Object anObject) {
        // The port is compared first, then the hub ids through String.valueOf, so two null hub ids
        // both become the text null and count as equal.
        return anObject instanceof USBLocation && ((USBLocation) anObject).usbHubPortNumber == usbHubPortNumber
                && String.valueOf(usbHubId).equals(String.valueOf(((USBLocation) anObject).usbHubId));
    }

    @Override
    public int hashCode() {
        // Matches equals, with a null hub id hashed as the text null; hub "h" and port 2 give 104
        // * 31 + 2 = 3226.
        return String.valueOf(usbHubId).hashCode() * 31 + usbHubPortNumber;
    }

    @Override
    public String toString() {
        // Hub "h" and port 2 print as h#2.
        return usbHubId + "#" + usbHubPortNumber;
    }
}
