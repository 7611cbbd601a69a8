package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.ma3.core.device.config.VidPid;

/**
 * This class represents a Serial channel with big buffer.
 */
public class LargeBufferSerialChannel extends SerialCommunicationChannel {

    /**
     * Default constructor.
     * @param name The name that will be used for this communication channel
     * @param displayName The displayed name
     * @param port the port name
     * @param vidPid The vid/pid for this communication channel
     */
    public LargeBufferSerialChannel(String name, String displayName, String port, VidPid vidPid) {
        super(name, port, vidPid, SerialCommunicationChannel.FLOW_NONE);
        setName(displayName);
    }

    /** @see SerialCommunicationChannel#getMaxAllowedBufferSize() */
    @Override
    public int getMaxAllowedBufferSize()
    {
        return 16384;
    }

}
