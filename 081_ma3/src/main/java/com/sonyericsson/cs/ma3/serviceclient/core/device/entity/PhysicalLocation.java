package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * The physical location of a device on this machine: the USB hub and port it is plugged into.
 */
public class PhysicalLocation {

    private final String locationString;

    /**
     * @param theLocationString the location as text, hub and port
     */
    public PhysicalLocation(final String theLocationString) {
        this.locationString = theLocationString;
    }

    /**
     * @return the location as text
     */
    public String getLocationString() {
        return locationString;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof PhysicalLocation
                && String.valueOf(locationString).equals(String.valueOf(((PhysicalLocation) other).locationString));
    }

    @Override
    public int hashCode() {
        return String.valueOf(locationString).hashCode();
    }

    @Override
    public String toString() {
        return locationString;
    }
}
