package com.sonyericsson.cs.ma3.serviceclient.core.firmware.serial;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.InputStream;

/**
 * The transfer of the other firmware type ResponseHandler sends. How it is sent is named nowhere in this repository (a
 * named gap): the transfer refuses, so the row fails without writing to the device.
 */
public class AlternateFirmwareTransfer {

    /**
     * @param inputStream the firmware's content
     * @param channel the channel to the device
     */
    public AlternateFirmwareTransfer(final InputStream inputStream, final GenericCommunicationChannel channel) {
    }

    /**
     * @throws Exception always: the transfer is not in this repository
     */
    public void transfer() throws Exception {
        throw new Exception("The transfer of this firmware type is not in this repository");
    }
}
