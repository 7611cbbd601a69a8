package com.sonyericsson.cs.ma3.serviceclient.core.device.tree;

import com.sonyericsson.cs.ma3.serviceclient.core.device.VidPidKey;

/**
 * What stands at a node of the USB device tree, known by its USB id.
 */
public class DeviceDescriptor {

    private final VidPidKey key;

    public DeviceDescriptor(int vid, int pid) {
        this.key = new VidPidKey(vid, pid);
    }

    public VidPidKey getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key.toString();
    }
}
