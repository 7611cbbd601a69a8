package com.sonyericsson.cs.ma.fc.device.config;

import com.sonyericsson.cs.ma.fc.device.communication.CommunicationType;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

/**
 * A channel a device may offer: which device nodes it is, and the kind of channel to open on them.
 */
public interface ChannelConfig {

    /**
     * @param node a device node of the OS
     * @return whether the node is this channel
     */
    boolean matches(DeviceNode node);

    /**
     * @return the kind of channel to open on a matching node
     */
    CommunicationType getCommunicationType();
}
