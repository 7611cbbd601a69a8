package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

/**
 * One end of a device connection: a named channel, the device a session runs on.
 */
public interface CommunicationEndpoint extends Device {

    /**
     * @return the channel of this end
     */
    GenericCommunicationChannel getActiveCommunicationChannel();

    /**
     * @return the name of this end
     */
    String getName();
}
