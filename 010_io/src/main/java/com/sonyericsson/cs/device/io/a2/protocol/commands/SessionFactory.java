/*
 * Hands out one shared Connection per channel, service and address from a two-level map: channel
 * first, then a packed service-address key. Repeated calls with the same three values return the
 * same object, so its counters carry over.
 */
package com.sonyericsson.cs.device.io.a2.protocol.commands;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one session per channel, service and address, so that counters and packet sizes live as long as the channel.
 */
public final class SessionFactory {

    private static final SessionFactory INSTANCE = new SessionFactory();

    private final Map<GenericCommunicationChannel, Map<Integer, Connection>> sessions =
            new HashMap<GenericCommunicationChannel, Map<Integer, Connection>>();

    private SessionFactory() {
    }

    public static SessionFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads asking for the same key cannot each create their own
     * Connection.
     */
    public synchronized Connection getSession(GenericCommunicationChannel channel, byte service, byte address) {
        Map<Integer, Connection> channelSessions = sessions.get(channel);
        if (channelSessions == null) {
            channelSessions = new HashMap<Integer, Connection>();
            sessions.put(channel, channelSessions);
        }
        // The masks keep negative bytes from sign-extending; service 0xFB with address 0x01 gives
        // key 0xFB01.
        Integer key = Integer.valueOf(((service & 0xFF) << 8) | (address & 0xFF));
        Connection session = channelSessions.get(key);
        if (session == null) {
            session = new Connection(channel, service, address);
            channelSessions.put(key, session);
        }
        return session;
    }
}
