package com.sonyericsson.cs.ma3.serviceclient.core.device.tree;

/**
 * A device on a USB port in the device tree: its name, USB id and serial number.
 */
public class DeviceEntry extends DeviceDescriptor {

    private final String name;

    private final String serialNumber;

    public DeviceEntry(String name, int vid, int pid, String serialNumber) {
        super(vid, pid);
        this.name = name;
        this.serialNumber = serialNumber;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + " " + super.toString() + " " + serialNumber;
    }
}
