/*
 * Restart step passed to openChannel: it calls enableUSBHighSpeed through its owner's A2 protocol
 * on the owner's current channel. An IOException becomes a ServiceException that keeps only the
 * message, not the cause.
 */
package com.sonyericsson.cs.device.io.a2.db3350.servicelogic.cust;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;

import java.io.IOException;

class UsbHighSpeedRestart implements RestartOperation {

    final Db3350CustomizeServiceLogic owner;

    UsbHighSpeedRestart(Db3350CustomizeServiceLogic serviceLogic) {
        owner = serviceLogic;
    }

    @Override
    public void execute() throws ServiceException {
        try {
            Db3350CustomizeServiceLogic.getA2Protocol(owner).enableUSBHighSpeed(
                    Db3350CustomizeServiceLogic.getChannel(owner));
        } catch (IOException e) {
            throw new ServiceException(e.getMessage());
        }
    }
}
