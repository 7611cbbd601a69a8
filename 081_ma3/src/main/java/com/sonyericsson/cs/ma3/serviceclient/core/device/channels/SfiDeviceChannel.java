package com.sonyericsson.cs.ma3.serviceclient.core.device.channels;

import com.sonyericsson.cs.ma.fc.device.io.SimpleCommunicationChannel;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

import java.io.IOException;

/**
 * The channel of a device node served by the SFI protocol service: a channel that needs no
 * implementation of its own; the protocol service talks to the device.
 */
class SfiDeviceChannel extends SimpleCommunicationChannel {

    /**
     * @param deviceNode the node of the device
     * @throws IOException declared by the channel's constructor
     */
    SfiDeviceChannel(final DeviceNode deviceNode) throws IOException {
        super(deviceNode);
    }
}
