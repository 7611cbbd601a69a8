/*
 * Restart step that ContentRefreshLogic passes in when it opens its channel. execute switches the
 * device into flash mode through the owner's protocol and current channel.
 */
package com.sonyericsson.cs.device.io.sfi.servicelogic.sucr;

import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;

class FlashModeRestart implements RestartOperation {

    final ContentRefreshLogic owner;


    FlashModeRestart(ContentRefreshLogic owner) {
        this.owner = owner;
    }

    @Override
    public void execute() throws ServiceException {
        try {
            owner.getProtocol().enterFlashMode(owner.getChannel());
        } catch (ChannelException e) {
            // The ServiceException carries only the channel failure's message.
            throw new ServiceException(e.getMessage());
        }
    }
}
