package com.sonyericsson.cs.osdeviceservice.api;

/**
 * A device change: what happened, to which device.
 */
public class d {

    private final a type;

    private final DeviceNode node;

    public d(final a aType, final DeviceNode aNode) {
        type = aType;
        node = aNode;
    }

    public a getType() {
        return type;
    }

    public DeviceNode getNode() {
        return node;
    }
}
