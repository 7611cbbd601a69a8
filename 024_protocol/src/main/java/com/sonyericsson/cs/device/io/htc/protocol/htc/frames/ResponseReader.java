package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * Reads one reply of an HTC device from the channel.
 */
public abstract class ResponseReader {

    /**
     * When set, a reply is read on even after a valid one.
     */
    protected boolean lenient;

    /**
     * Reads (a part of) the reply.
     */
    public abstract void receive(GenericCommunicationChannel channel) throws IOException;

    /**
     * @return the bytes of the reply
     */
    public abstract byte[] getFrame();

    /**
     * @return true once the whole reply is read
     */
    public abstract boolean isComplete();

    /**
     * Reads the reply from the channel until it is complete.
     *
     * @param timeoutMillis the read timeout
     */
    public static void read(final GenericCommunicationChannel channel, final ResponseReader reply,
            final long timeoutMillis) throws IOException {
        channel.setReadTimeout(timeoutMillis);
        do {
            reply.receive(channel);
        } while (!reply.isComplete());
    }
}
