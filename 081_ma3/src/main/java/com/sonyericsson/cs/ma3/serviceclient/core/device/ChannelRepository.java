/*
 * Keeps communication channels by string id, together with the DeviceGuardian for each channel,
 * and tells registered listeners when a channel is added or removed. addChannel and removeChannel
 * update both maps and then notify listeners on the caller's thread. clear empties both maps and
 * the listener list without notifying anyone. Only the listener methods and notification are
 * synchronized; the two maps are not.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.common.annotations.PublicApi;
import com.sonyericsson.cs.ma3.core.device.io.CommunicationChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PublicApi
public class ChannelRepository {

    private final Map<String, CommunicationChannel> channelsById;
    private final Map<CommunicationChannel, DeviceGuardian> channelGuardians;
    private final List<CommunicationChannelListener> listeners = new ArrayList<CommunicationChannelListener>();

    public ChannelRepository() {
        channelGuardians = new HashMap<CommunicationChannel, DeviceGuardian>();
        channelsById = new HashMap<String, CommunicationChannel>();
    }
    public void addChannel(String channelId, DeviceGuardian channelGuardian, CommunicationChannel channel) {
        // Reusing an id replaces the channel in the id map, but the earlier channel's guardian
        // entry stays in the guardian map.
        channelsById.put(channelId, channel);
        channelGuardians.put(channel, channelGuardian);
        notifyChanged(channel, true);
    }

    public DeviceGuardian getActiveDeviceGuardian(CommunicationChannel channel) {
        return channelGuardians.get(channel);
    }

    public CommunicationChannel getChannel(String channelId) {
        return channelsById.get(channelId);
    }

    public CommunicationChannel removeChannel(String channelId) {
        CommunicationChannel removedChannel = channelsById.remove(channelId);
        channelGuardians.remove(removedChannel);
        // Listeners hear about a removal only when the id was actually mapped to a channel.
        if (removedChannel != null) {
            notifyChanged(removedChannel, false);
        }
        return removedChannel;
    }

    public void clear() {
        channelGuardians.clear();
        channelsById.clear();
        listeners.clear();
    }

    public synchronized void addCommunicationChannelListener(CommunicationChannelListener listener) {
        listeners.add(listener);
    }

    protected synchronized void removeCommunicationChannelListener(CommunicationChannelListener listener) {
        listeners.remove(listener);
    }

    /**
     * Callbacks run while this repository's lock is held, so a listener that adds or removes
     * listeners reenters the same lock on this thread.
     */
    private synchronized void notifyChanged(CommunicationChannel channel, boolean added) {
        for (CommunicationChannelListener listener : listeners) {

            if (added) {
                listener.channelAdded(channel);
            } else {
                listener.channelRemoved(channel);
            }
        }
    }
}
