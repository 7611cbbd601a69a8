package com.sonyericsson.cs.ma.fc.device.io;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

import java.io.IOException;

/**
 * A channel kept for a device node that is tracked but not talked to; it carries nothing.
 */
public class DummyCommunicationChannel extends SimpleCommunicationChannel {

    public DummyCommunicationChannel(final DeviceNode deviceNode) throws IOException {
        super(deviceNode);
    }
}
