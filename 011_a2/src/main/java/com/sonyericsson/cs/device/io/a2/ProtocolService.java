package com.sonyericsson.cs.device.io.a2;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * The protocol service that tells the model of a connected A2 device.
 */
public interface ProtocolService extends GenericProtocol {

    /**
     * @param channel
     *        the connected communication channel
     * @return the model of the device
     * @throws IOException
     *         if an IO error occurs
     */
    DeviceModel identifyModel(GenericCommunicationChannel channel) throws IOException;
}
