package com.sonyericsson.cs.ma.fc.device.communication;

/**
 * The kind of communication channel to open to a device.
 */
public interface CommunicationType {

    /**
     * @return the id of the channel kind
     */
    int getTypeId();
}
