package com.sonyericsson.cs.ma3.serviceclient.core.device.channel;

import com.sonyericsson.cs.ma3.serviceclient.core.device.VidPidKey;

/**
 * A channel of a device that is found (type 1) or lost (type 2): the device it belongs to (the target), the
 * channel's location, port and name, and the USB id of the device.
 */
public class DeviceMessage {

    private final String source;

    private final String path;

    private final String address;

    private final int type;

    private final int kind;

    private final String target;

    private final VidPidKey flags;

    private final String payload;

    /**
     * @param source the location the channel's connection opens
     * @param path the port of the channel
     * @param address the address of the channel
     * @param type 1 when the channel is found, 2 when it is lost
     * @param kind the kind of channel
     * @param target the id of the device the channel belongs to
     * @param flags the USB id of the device
     * @param payload the name of the channel
     */
    public DeviceMessage(String source, String path, String address, int type, int kind, String target,
            VidPidKey flags, String payload) {
        this.source = source;
        this.path = path;
        this.address = address;
        this.type = type;
        this.kind = kind;
        this.target = target;
        this.flags = flags;
        this.payload = payload;
    }

    public String getSource() {
        return source;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public VidPidKey getFlags() {
        return flags;
    }

    public String getPayload() {
        return payload;
    }
}
