/*
 * Keeps two maps: device id to its channel, and channel to the guardian that owns it. addChannel
 * fills both maps. removeChannel unlinks a channel by device id and passes it to
 * ChannelRemovalListener. clear does this for every stored channel and then empties both maps.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.tracking;

import com.sonyericsson.cs.generic.annotation.Keep;
import com.sonyericsson.cs.ma.fc.device.io.ChannelRemovalListener;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.common.state.StateFlags;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A form of repository for device channels and their corresponding Guardians.
 */
@Keep
public class ChannelRepository {

	private final Map<GenericCommunicationChannel, ActiveDeviceGuardian> guardiansByChannel = new HashMap<GenericCommunicationChannel, ActiveDeviceGuardian>();
	private final Map<UniqueDeviceId, GenericCommunicationChannel> channelsByDeviceId = new HashMap<UniqueDeviceId, GenericCommunicationChannel>();
	/**
	 * One channel per device id: a later add for the same id replaces that id's entry.
	 */
	public void addChannel(UniqueDeviceId deviceId, ActiveDeviceGuardian deviceGuardian, GenericCommunicationChannel channel) {
        channelsByDeviceId.put(deviceId, channel);
        guardiansByChannel.put(channel, deviceGuardian);
    }

    public ActiveDeviceGuardian getActiveDeviceGuardian(GenericCommunicationChannel channel) {
        return guardiansByChannel.get(channel);
    }

    public GenericCommunicationChannel getChannel(UniqueDeviceId deviceId) {
        return channelsByDeviceId.get(deviceId);
    }

    public GenericCommunicationChannel removeChannel(UniqueDeviceId deviceId) {
        GenericCommunicationChannel oldChannel = channelsByDeviceId.remove(deviceId);
        guardiansByChannel.remove(oldChannel);
        // The listener is told only when the id had a channel; otherwise null is returned.
        if (oldChannel != null) {
            ChannelRemovalListener.removeChannel(oldChannel);
        }
        return oldChannel;
    }

    public void clear() {
        boolean b = ActiveDeviceGuardian.tracingEnabled;
        // The ids are gathered first because removeChannel changes guardiansByChannel, and
        // changing a HashMap while iterating its entry set throws ConcurrentModificationException.
        List<UniqueDeviceId> ids = new ArrayList<UniqueDeviceId>();
        if (b) {
            StateFlags.flag = !StateFlags.flag;
        }
        for (Map.Entry<GenericCommunicationChannel, ActiveDeviceGuardian> entry : guardiansByChannel.entrySet()) {
            // The id comes from the channel itself, not from channelsByDeviceId.
            ids.add(entry.getKey().getDeviceID());
        }
        for (UniqueDeviceId id : ids) {
            removeChannel(id);
        }
        // Drops any entries the id-based removal did not reach, such as a channel whose reported
        // id differs from the id it was stored under.
        guardiansByChannel.clear();
        channelsByDeviceId.clear();
    }

}
