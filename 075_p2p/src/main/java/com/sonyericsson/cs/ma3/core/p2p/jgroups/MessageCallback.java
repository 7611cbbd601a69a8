package com.sonyericsson.cs.ma3.core.p2p.jgroups;

import java.util.Properties;

import org.jgroups.Address;

/**
 * Receives the messages that peers send on the P2P group channel.
 */
public interface MessageCallback {

    /**
     * Called for each message received on the channel.
     *
     * @param src the peer that sent the message
     * @param props the message's properties
     */
    void onMessage(Address src, Properties props);
}
