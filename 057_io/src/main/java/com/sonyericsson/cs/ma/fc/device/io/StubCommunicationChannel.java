package com.sonyericsson.cs.ma.fc.device.io;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

/**
 * Channel with default implementations that do nothing, to be shared by channels towards units
 * that need no specific behaviour.
 */
public abstract class StubCommunicationChannel extends GenericCommunicationChannelImpl {
    /**
     * Creates the channel for the given device node.
     *
     * @param deviceNode - reference to the DeviceNode used. See DeviceNode for more information.
     */
    protected StubCommunicationChannel( final DeviceNode deviceNode ) {
        super( deviceNode );
    }

    @Override
    protected boolean internalWriteBytes( final byte[] buffer ) {
        return false;
    }

    @Override
    public boolean internalEmptyRxBuffer() {
        return false;
    }

    @Override
    public boolean setBaudrate( final int baudRate ) {
        return false;
    }

    @Override
    public boolean setXonXoff( final boolean useXonXoff ) {
        return false;
    }

    @Override
    protected byte[] internalReadBytes( final long timeout ) {
        return null;
    }

    @Override
    protected int channelMaxBufferSize() {
        return 0;
    }
}
