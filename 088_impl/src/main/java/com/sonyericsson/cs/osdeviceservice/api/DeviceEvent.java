/*
 * Pairs an event type with the device it concerns; both fields are final and set once in the
 * constructor, so an event never changes.
 */
package com.sonyericsson.cs.osdeviceservice.api;

/**
 * A device change: what happened, to which device.
 */
public class DeviceEvent {

    private final DeviceEventType type;

    private final DeviceNode node;

    public DeviceEvent(final DeviceEventType aType, final DeviceNode aNode) {
        type = aType;
        node = aNode;
    }

    public DeviceEventType getType() {
        return type;
    }

    public DeviceNode getNode() {
        return node;
    }
}
