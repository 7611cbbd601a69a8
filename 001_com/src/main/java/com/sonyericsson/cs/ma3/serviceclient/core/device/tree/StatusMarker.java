package com.sonyericsson.cs.ma3.serviceclient.core.device.tree;

/**
 * A USB hub in the device tree: its name, USB id, number of ports and level below the root hub.
 */
public class StatusMarker extends DeviceDescriptor {

    private final String name;

    private final int ports;

    private final int level;

    public StatusMarker(String name, int vid, int pid, int ports, int level) {
        super(vid, pid);
        this.name = name;
        this.ports = ports;
        this.level = level;
    }

    @Override
    public String toString() {
        return name + " " + super.toString() + " " + ports + " " + level;
    }
}
