package com.sonyericsson.cs.ma3.serviceclient.core.device.tree;

/**
 * A USB host controller in the device tree.
 */
public class HostControllerEntry extends DeviceDescriptor {

    public HostControllerEntry(int vid, int pid) {
        super(vid, pid);
    }
}
