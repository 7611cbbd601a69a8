package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.device.handshake.DeviceHandshakeResult;

import java.io.IOException;

/**
 * A device that can tell how it is identified.
 */
public interface IdentifiableDevice extends Device {

    /**
     * @return the handshake result naming the identification of the device
     * @throws IOException if the device cannot be reached
     */
    DeviceHandshakeResult getIdentificationAccess() throws IOException;
}
