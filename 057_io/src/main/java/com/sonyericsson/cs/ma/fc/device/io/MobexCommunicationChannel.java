package com.sonyericsson.cs.ma.fc.device.io;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

import java.io.IOException;

/**
 * The channel of a device node that speaks Mobex. It opens no port of its own (the Mobex transport over the device's serial port is not in this repository), so it carries nothing.
 */
public class MobexCommunicationChannel extends SimpleCommunicationChannel {

    public MobexCommunicationChannel(final DeviceNode deviceNode) throws IOException {
        super(deviceNode);
    }
}
