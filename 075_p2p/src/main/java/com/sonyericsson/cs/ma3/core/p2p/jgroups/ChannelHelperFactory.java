package com.sonyericsson.cs.ma3.core.p2p.jgroups;

import org.jgroups.ChannelException;
import org.jgroups.JChannel;

/**
 * Creates the P2P group channel.
 */
public final class ChannelHelperFactory {

    private ChannelHelperFactory() {
    }

    /**
     * @param groupName the name of the group that the channel joins when it is opened
     * @return a channel that is not yet joined
     * @throws ChannelException if the channel can't be created
     */
    public static ChannelHelper create(String groupName) throws ChannelException {
        return new ChannelHelper(new JChannel(), groupName);
    }
}
