/*
 * The restart operation that FlashCustomization hands to openChannel. When run, it enables USB
 * high speed on the owner's current channel through the static accessors, and rethrows any
 * IOException as a ServiceException that keeps only the message.
 */
package com.sonyericsson.cs.device.io.a2.db3150.servicelogic.cust;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;

import java.io.IOException;

class UsbSpeedRestart implements RestartOperation {

    final FlashCustomization owner;

    UsbSpeedRestart(FlashCustomization owner) {
        this.owner = owner;
    }

    public void execute() throws ServiceException {
        try {
            FlashCustomization.a2ProtocolOf(owner).enableUSBHighSpeed(FlashCustomization.channelOf(owner));
        } catch (IOException e) {
            throw new ServiceException(e.getMessage());
        }
    }
}
