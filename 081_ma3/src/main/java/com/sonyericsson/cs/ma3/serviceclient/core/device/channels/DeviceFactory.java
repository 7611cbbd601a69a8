package com.sonyericsson.cs.ma3.serviceclient.core.device.channels;

import com.sonyericsson.cs.ma.fc.device.communication.CommunicationType;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntry;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

import java.io.IOException;

/**
 * Creates the device a device node stands for, and its communication channels.
 */
interface DeviceFactory {

    /**
     * @param deviceNode the node
     * @return the device, or <code>null</code> if the node is no device (no USB location)
     */
    DeviceEntry createDevice(DeviceNode deviceNode);

    /**
     * @return <code>true</code> if the factory makes devices of its own kind
     */
    boolean isAvailable();

    /**
     * @param deviceNode the node
     * @param theComType the kind of channel
     * @return the channel, or <code>null</code> for a kind the factory does not make
     * @throws IOException if the channel cannot be created
     */
    GenericCommunicationChannel createChannel(DeviceNode deviceNode, CommunicationType theComType) throws IOException;
}
