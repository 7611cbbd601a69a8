package com.sonyericsson.cs.ma3.core.device.io;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the channels opened through it and closes them all when the program ends.
 */
public class ComChannelFactory {

    private final ChannelManager channelManager = new ChannelManager();

    /** Creates the factory; its channels are closed at shutdown. */
    public ComChannelFactory() {
        Runtime.getRuntime().addShutdownHook(new Thread(new CloseRunnable(this)));
    }

    /**
     * Opens the channel and keeps it until shutdown.
     *
     * @param channel the channel
     * @return the opened channel
     * @throws IOException if it cannot be opened
     */
    public CommunicationChannel open(final CommunicationChannel channel) throws IOException {
        channel.open();
        channelManager.add(channel);
        return channel;
    }

    static ChannelManager getChannelManager(final ComChannelFactory owner) {
        return owner.channelManager;
    }

    /** The channels held by a factory. */
    static final class ChannelManager {

        private final List<CommunicationChannel> channels = new ArrayList<CommunicationChannel>();

        synchronized void add(final CommunicationChannel channel) {
            channels.add(channel);
        }

        /** Closes every held channel; a channel that fails to close is skipped. */
        synchronized void closeAll() {
            for (CommunicationChannel channel : channels) {
                try {
                    channel.close();
                } catch (IOException e) {
                    // the others are still closed
                }
            }
            channels.clear();
        }
    }
}
