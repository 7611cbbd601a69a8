package com.sonyericsson.cs.device.io.a2.db3150.servicelogic.sucr;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;

import java.io.IOException;

/**
 * Defines the device restart operation for switching USB settings to high
 * speed.
 */
class HighSpeedRestart implements RestartOperation {
    final SoftwareUpdateRefresh owner;

    HighSpeedRestart(final SoftwareUpdateRefresh owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute() throws ServiceException {
        try {
            SoftwareUpdateRefresh.getA2Protocol(this.owner)
                    .enableUSBHighSpeed(SoftwareUpdateRefresh.getChannel(this.owner));
        } catch (IOException ex) {
            throw new ServiceException(ex.getMessage());
        }
    }
}
