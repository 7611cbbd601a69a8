package com.sonyericsson.cs.ma.fc.device.io;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

import java.io.IOException;

/**
 * A channel to a device node that carries nothing: reads give no bytes and writes are refused.
 */
public class NullCommunicationChannel extends SimpleCommunicationChannel {

    public NullCommunicationChannel(final DeviceNode deviceNode) throws IOException {
        super(deviceNode);
    }
}
