package com.sonyericsson.cs.ma.fc.device.io;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

import java.io.IOException;

/**
 * Simple-to-use class that is merely used as an indicator for channels that do not require unique implementations.
 */
public class SimpleCommunicationChannel extends StubCommunicationChannel {
    private static int channelIndex = 0;
    /**
     * Used to indicate that this is a basic Communication class/channel/station.
     *
     * @param deviceNode
     *            The DeviceNode associated with this object.
     * @throws IOException declared by the constructor signature.
     */
    public SimpleCommunicationChannel(DeviceNode deviceNode) throws IOException {
        super( deviceNode );
        channelIndex++;
    }

    @Override
    protected void internalOpen() {
    }

    @Override
    public int getChannelIndex() {
        return channelIndex;
    }

    @Override
    protected boolean internalClose() {
        return true;
    }
}
