/*
 * The restart step that ContentRefreshLogic hands to the service context. execute shuts the device
 * down through the logic's protocol over the channel captured at construction, and rethrows any
 * IOException as a ServiceException with the same message.
 */
package com.sonyericsson.cs.device.io.htc.servicelogic.sucr;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;

import java.io.IOException;

/**
 * Implementation of restart / reboot operation for the protocol based service
 * 
 */
class ProtocolRestartOperation implements RestartOperation {
    final ContentRefreshLogic logic;

    /**
     * The channel in use before the restart; the shutdown goes over it, not over the one reopened
     * afterwards.
     */
    private final GenericCommunicationChannel channel;

    ProtocolRestartOperation(final ContentRefreshLogic logic, final GenericCommunicationChannel channel) {
        this.logic = logic;
        this.channel = channel;
    }

    /*
     * (non-Javadoc)
     * @see com.sonyericsson.cs.ma.tess.api.device.RestartOperation#execute()
     */
    @Override
    public void execute() throws ServiceException {
        try {
            ContentRefreshLogic.getProtocol(this.logic).shutdown(this.channel);
        } catch (final IOException e) {
            throw new ServiceException(e.getMessage());
        }
    }
}
