package com.sonyericsson.cs.ma3.serviceclient.core.script.engine.command.legacy.secure.handler.channel;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ArgumentCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;

/**
 * Base of the manifest commands that build frames for, or exchange frames with, the device: holds the
 * channel and the frame values the commands read (the read and write timeouts and the buffer size are
 * read by none of them).
 */
public abstract class AbstractChannelHandler extends ArgumentCodec {

    private final GenericCommunicationChannel channel;

    private final int retryCount;

    private final int port;

    private final int connectTimeout;

    /**
     * Creates a channel handler.
     *
     * @param name the command name
     * @param runner the script runner
     * @param channel the channel to the device
     * @param retryCount the first id of the frames (their source)
     * @param port the second id of the frames (their target)
     * @param connectTimeout what the commands wait between polls for a sent frame's acknowledge
     * @param readTimeout the read timeout
     * @param writeTimeout the write timeout
     * @param bufferSize the buffer size
     */
    public AbstractChannelHandler(final String name, final ScriptRunner runner, final GenericCommunicationChannel channel,
            final int retryCount, final int port, final int connectTimeout, final int readTimeout,
            final int writeTimeout, final int bufferSize) {
        super(name, runner);
        this.channel = channel;
        this.retryCount = retryCount;
        this.port = port;
        this.connectTimeout = connectTimeout;
    }

    public GenericCommunicationChannel getChannel() {
        return channel;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getPort() {
        return port;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }
}
