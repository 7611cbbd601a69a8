package com.sonyericsson.cs.ma3.core.p2p.jgroups;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.io.IOException;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jgroups.Address;
import org.jgroups.ChannelClosedException;
import org.jgroups.ChannelException;
import org.jgroups.ChannelNotConnectedException;
import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.ReceiverAdapter;

/**
 * The P2P group channel: joins the group of the given name, sends properties messages to one peer or to all, and hands
 * each received message to the registered callbacks.
 */
public class ChannelHelper extends ReceiverAdapter {

    private static final Logger LOG = LoggerFactory.getLogger();

    private final JChannel channel;

    private final String groupName;

    private final List<MessageCallback> callbacks = new CopyOnWriteArrayList<MessageCallback>();

    ChannelHelper(JChannel channel, String groupName) {
        this.channel = channel;
        this.groupName = groupName;
        channel.setReceiver(this);
    }

    /**
     * @return true if the channel has joined the group
     */
    public boolean isOpen() {
        return channel.isConnected();
    }

    /**
     * Joins the group, reopening the channel if it was closed.
     *
     * @throws ChannelException if the group can't be joined
     */
    public void open() throws ChannelException {
        if (!channel.isOpen()) {
            channel.open();
        }
        channel.connect(groupName);
    }

    /**
     * Leaves the group and closes the channel.
     */
    public void close() {
        channel.close();
    }

    public void addMessageCallback(MessageCallback callback) {
        callbacks.add(callback);
    }

    public void removeMessageCallback(MessageCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * @param dest the peer to send to, or null for all peers of the group
     * @param text the serialized properties
     */
    public void sendMessage(Address dest, String text) throws ChannelNotConnectedException, ChannelClosedException {
        channel.send(new Message(dest, null, text));
    }

    @Override
    public void receive(Message msg) {
        Properties props;
        try {
            props = PropertiesSerializer.deserialize((String) msg.getObject());
        } catch (IOException | RuntimeException e) {
            LOG.debug(String.valueOf(e));
            return;
        }
        for (MessageCallback callback : callbacks) {
            callback.onMessage(msg.getSrc(), props);
        }
    }
}
