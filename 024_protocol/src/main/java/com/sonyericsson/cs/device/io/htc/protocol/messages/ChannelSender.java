package com.sonyericsson.cs.device.io.htc.protocol.messages;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * Sends messages to an HTC device.
 */
public final class ChannelSender {

    public static int messageCount;

    public static int sentCount;

    private ChannelSender() {
    }

    /**
     * Writes the encoded message to the channel.
     */
    public static void send(final GenericCommunicationChannel channel, final Message message) throws IOException {
        channel.writeBytes(message.encode());
    }
}
