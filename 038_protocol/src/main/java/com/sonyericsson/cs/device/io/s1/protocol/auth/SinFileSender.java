/*
 * Hands a SIN stream to the block transfer, together with the sender's own message exchange and
 * the timeout it is given.
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sends a SIN file to the device by block transfer.
 */
public class SinFileSender {

    /**
     * The same exchange is reused by every send from this instance.
     */
    private final MessageExchange exchange = new MessageExchange();

    public void send(final GenericCommunicationChannel channel, final InputStream sinStream, final long timeout)
            throws IOException {
        BlockTransfer.transfer(channel, exchange, sinStream, timeout);
    }
}
