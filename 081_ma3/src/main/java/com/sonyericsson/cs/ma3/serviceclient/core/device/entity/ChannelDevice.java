package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.device.handshake.DeviceHandshakeResult;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * A device known only by the channel it answers on; its identification is found by a handshake.
 */
public class ChannelDevice implements IdentifiableDevice {

    private final GenericCommunicationChannel channel;

    /**
     * @param theChannel the channel of the device
     */
    public ChannelDevice(final GenericCommunicationChannel theChannel) {
        this.channel = theChannel;
    }

    @Override
    public GenericCommunicationChannel getActiveCommunicationChannel() {
        return channel;
    }

    @Override
    public boolean isConnected() {
        return channel != null;
    }

    @Override
    public DeviceHandshakeResult getIdentificationAccess() throws IOException {
        return new DeviceHandshake(channel).perform();
    }
}
