package com.sonyericsson.cs.device.io.s1.protocol.auth;

import com.sonyericsson.cs.device.io.s1.protocol.frames.response.ConfigResponse;
import com.sonyericsson.cs.ma.fc.device.io.ChannelRemovalListener;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the configuration a device sends on its channel once and keeps it until the channel is removed or a fresh
 * one is asked for.
 */
final class ConfigReader {

    private static final Map<GenericCommunicationChannel, ConfigResponse> CONFIGS =
            new HashMap<GenericCommunicationChannel, ConfigResponse>();

    private static final ChannelRemovalListener REMOVAL = new ChannelRemovalListener() {
        @Override
        protected void channelRemovedEvent(final GenericCommunicationChannel channel) {
            forget(channel);
        }
    };

    private final MessageExchange exchange;

    private final long timeout;

    private ConfigReader(final MessageExchange exchange, final long timeout) {
        this.exchange = exchange;
        this.timeout = timeout;
    }

    static ConfigReader forExchange(final MessageExchange exchange, final long timeout) {
        return new ConfigReader(exchange, timeout);
    }

    /**
     * @return the configuration of the device on the channel, received from it the first time
     */
    ConfigResponse readConfig(final GenericCommunicationChannel channel) throws IOException {
        ConfigResponse config;
        synchronized (CONFIGS) {
            config = CONFIGS.get(channel);
        }
        if (config == null) {
            config = (ConfigResponse) exchange.receive(channel, 1, timeout);
            synchronized (CONFIGS) {
                final ConfigResponse existing = CONFIGS.get(channel);
                if (existing != null) {
                    return existing;
                }
                CONFIGS.put(channel, config);
            }
        }
        return config;
    }

    /**
     * Forgets the configuration of the channel, so that the next read receives a fresh one.
     */
    void channelRemovedEvent(final GenericCommunicationChannel channel) {
        forget(channel);
    }

    /**
     * @return the configuration last received on the channel, or null
     */
    static ConfigResponse cached(final GenericCommunicationChannel channel) {
        synchronized (CONFIGS) {
            return CONFIGS.get(channel);
        }
    }

    private static void forget(final GenericCommunicationChannel channel) {
        synchronized (CONFIGS) {
            CONFIGS.remove(channel);
        }
    }
}
