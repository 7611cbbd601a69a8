package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.device.handshake.DeviceHandshakeResult;
import com.sonyericsson.cs.device.handshake.HandshakeFactory;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * The handshake with a device on its channel, through the handshake that matches the device.
 */
public class DeviceHandshake {

    private final GenericCommunicationChannel channel;

    /**
     * @param theChannel the channel the device answers on
     */
    public DeviceHandshake(final GenericCommunicationChannel theChannel) {
        this.channel = theChannel;
    }

    /**
     * Perform the handshake.
     * @return the result, naming the identification of the device
     * @throws IOException if no handshake matches the device or it fails
     */
    public DeviceHandshakeResult perform() throws IOException {
        return new HandshakeFactory().getHandshaker(channel).performHandshake(channel);
    }
}
