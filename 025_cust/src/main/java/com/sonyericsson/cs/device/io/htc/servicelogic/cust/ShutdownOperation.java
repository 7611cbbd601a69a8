package com.sonyericsson.cs.device.io.htc.servicelogic.cust;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;

import java.io.IOException;

/**
 * Shutdown operation.
 */
class ShutdownOperation
    implements RestartOperation
{
    // FIELD DECLARATIONS

    /**
     * @see #ShutdownOperation(HtcNbhServiceLogic, GenericCommunicationChannel)
     */
    private final GenericCommunicationChannel channel;

    /**
     * @see #ShutdownOperation(HtcNbhServiceLogic, GenericCommunicationChannel)
     */
    final HtcNbhServiceLogic owner;

    // CONSTRUCTOR

    /**
     * Constructor.
     *
     * @param owner
     *            the service logic whose protocol performs the shutdown
     * @param channel
     *            the channel to the device to shut down
     */
    ShutdownOperation(final HtcNbhServiceLogic owner, final GenericCommunicationChannel channel)
    {
        this.owner = owner;
        this.channel = channel;
    }

    // PUBLIC METHODS

    /**
     * {@inheritDoc}
     *
     * @see RestartOperation#execute()
     */
    @Override
    public void execute()
        throws ServiceException
    {
        try {
            HtcNbhServiceLogic.getProtocol(this.owner).shutdown(this.channel);
        } catch (IOException e) {
            throw new ServiceException(e.getMessage());
        }
    }
}
