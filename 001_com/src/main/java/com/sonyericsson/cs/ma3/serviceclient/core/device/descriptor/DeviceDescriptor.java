package com.sonyericsson.cs.ma3.serviceclient.core.device.descriptor;

import com.sonyericsson.cs.ma3.serviceclient.core.device.VidPidKey;

/**
 * A device that was found or lost, as the device handlers are asked to act on it: its id (the device tree
 * node it stands at), what to do (action 1: create the device, 2: dispose of it), its device type, its USB id
 * and, for a device reached through a port, that port.
 */
public class DeviceDescriptor {

    private final String id;

    private final int action;

    private final int type;

    private final VidPidKey usbId;

    private String port;

    public DeviceDescriptor(String id, int action, int type, VidPidKey usbId) {
        this.id = id;
        this.action = action;
        this.type = type;
        this.usbId = usbId;
    }

    public String getId() {
        return id;
    }

    public int getAction() {
        return action;
    }

    public int getType() {
        return type;
    }

    public VidPidKey getUsbId() {
        return usbId;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
