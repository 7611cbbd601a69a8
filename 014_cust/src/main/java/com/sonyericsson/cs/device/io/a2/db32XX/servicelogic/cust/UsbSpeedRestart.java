/*
 * Restart step that SoftwareUpdateService.reconnect hands to ServiceContext.openChannel. Its
 * execute enables USB high speed on the service's current channel and turns an IOException into a
 * ServiceException that carries only the message.
 */
package com.sonyericsson.cs.device.io.a2.db32XX.servicelogic.cust;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;

import java.io.IOException;

class UsbSpeedRestart implements RestartOperation {
    final SoftwareUpdateService service;

    UsbSpeedRestart(SoftwareUpdateService softwareUpdateService) {
        this.service = softwareUpdateService;
    }

    @Override
    public void execute() throws ServiceException {
        try {
            SoftwareUpdateService.getA2Protocol(this.service).enableUSBHighSpeed(SoftwareUpdateService.getChannel(this.service));
            return;
        } catch (IOException e) {
            throw new ServiceException(e.getMessage());
        }
    }
}
