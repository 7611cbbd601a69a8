/*
 * Restart callback that switches the device into flash mode. Each time execute runs, it reads the
 * logic's protocol and its current channel through static accessors, so it uses whatever channel
 * the logic holds at that moment.
 */
package com.sonyericsson.cs.device.io.sfi.servicelogic.softwareupdate;

import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;

class FlashModeRestart implements RestartOperation {
	
	final SoftwareUpdateLogic outerLogic;

    FlashModeRestart(SoftwareUpdateLogic softwareUpdateLogic) {
        outerLogic = softwareUpdateLogic;
    }

    /**
     * @see RestartOperation#execute()
     */
    public void execute() throws ServiceException {
        try {
            SoftwareUpdateLogic.getProtocol(outerLogic).enterFlashMode(SoftwareUpdateLogic.getChannel(outerLogic));
        } catch (ChannelException e) {
            // Turns the channel failure into the ServiceException this interface declares, passing
            // on only its message.
            throw new ServiceException(e.getMessage());
        }
    }
}
