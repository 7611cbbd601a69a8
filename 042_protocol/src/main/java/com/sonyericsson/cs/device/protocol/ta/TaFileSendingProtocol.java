package com.sonyericsson.cs.device.protocol.ta;

import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 *
 * Sends TA units to the device.
 *
 */
@PublicApi
public interface TaFileSendingProtocol {

    /**
     *
     * Writes a TA unit over the given channel.
     *
     * @param channel channel to communicate with device
     * @param taUnit unit to write
     * @throws IOException when there is problem with device communication
     */
    void writeTaUnit(final GenericCommunicationChannel channel,
                     final TAUnit taUnit) throws IOException;

}
