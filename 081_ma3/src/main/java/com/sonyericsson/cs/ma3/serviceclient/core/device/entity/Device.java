package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

/**
 * A device that the client talks to over its active communication channel.
 */
public interface Device {

    /**
     * @return the channel the device is talking on now, or <code>null</code>
     */
    GenericCommunicationChannel getActiveCommunicationChannel();

    /**
     * @return <code>true</code> while the device is registered and not disconnected
     */
    boolean isConnected();
}
