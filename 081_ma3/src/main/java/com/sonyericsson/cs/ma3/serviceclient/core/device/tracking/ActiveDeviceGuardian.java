/*
 * Tracks the channel configurations an active device still needs and attaches arriving
 * communication channels to that device. Each accepted addChannel consumes one outstanding config,
 * and isComplete is true once none remain and the set is marked valid. A restart runs in order:
 * waitForRestart (or setRestarting) invalidates the set, and waitForRestart blocks on a shared
 * monitor. Meanwhile reset supplies the new requirements and revalidates them. Channels added in
 * this window are queued until restartDeviceIfPossible can attach and open them and wake the
 * waiter. clearRestarting and abortRestarting end the restart state.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.tracking;

import com.sonyericsson.cs.generic.annotation.Keep;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.config.ChannelConfig;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.common.state.StateFlags;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceHandshake;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Guardian takes care of a particular active device from initialization and throughout its lifetime.
 */
@Keep
public class ActiveDeviceGuardian {

	private boolean started;
	/**
	 * While true, addChannel queues channels in pendingChannels instead of attaching them, and
	 * removeChannel retries the restart.
	 */
	private volatile boolean restarting;
	/**
	 * False from setRestarting until reset or abortRestarting; it keeps isComplete false even with
	 * no configs outstanding, so a restart waits for the new requirements.
	 */
	private boolean channelSetValid;
	private UniqueDeviceId deviceId;
	/**
	 * Monitor that waitForRestart waits on and restartDeviceIfPossible notifies.
	 */
	private Object lock = new Object();
	private final ActiveDevice device;
	public static boolean tracingEnabled;

	/**
	 * Outstanding requirements: each accepted channel removes its config, so an empty list means
	 * every required channel has arrived.
	 */
	private List<ChannelConfig> channelConfigs = new ArrayList<ChannelConfig>();
	/**
	 * Channels received during a restart, held until every requirement is met and the device has
	 * no channel left.
	 */
	private List<GenericCommunicationChannel> pendingChannels = new ArrayList<GenericCommunicationChannel>();
	private static final String[] STRINGS = {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")};
	private static final LoggerInterface logger = LoggingHandler.createLogger();

    public ActiveDeviceGuardian(ActiveDevice device, UniqueDeviceId deviceId, List<ChannelConfig> channels) {
        this.device = device;
        this.deviceId = deviceId;
        setupChannelRequirements(channels);
    }

    // Restores an encoded string constant by XOR-ing each character with a rotating key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Replaces the requirement list rather than merging it, and marks it valid, which ends the
     * invalid window opened by setRestarting.
     */
    void setupChannelRequirements(List<ChannelConfig> channels) {
        channelConfigs.clear();
        channelConfigs.addAll(channels);
        channelSetValid = true;
    }

    public boolean hasValidChannelSet() {
        return channelSetValid;
    }

    public void reset(UniqueDeviceId osServiceId, List<ChannelConfig> channels) {
        deviceId = osServiceId;
        setupChannelRequirements(channels);
    }

    public UniqueDeviceId getDeviceId() {
        return deviceId;
    }

    /**
     * Only outstanding configs are searched, so a node whose config was already consumed gets
     * null; the first match in list order wins.
     */
    public ChannelConfig getMatchingChannelConfig(DeviceNode deviceNode) {
        for (ChannelConfig channelConfig : channelConfigs) {
            if (channelConfig.matches(deviceNode)) {
                return channelConfig;
            }
        }
        return null;
    }

    void restartDeviceIfPossible() throws IOException {
        boolean b = tracingEnabled;
        // check if all channel requirements are fulfilled
        if (isComplete() && !device.isAnyChannelPresent()) {
            for (GenericCommunicationChannel channel : pendingChannels) {
                device.addChannel(channel);
            }
            // Emptied so that a later restart does not attach these channels a second time.
            pendingChannels.clear();

            try {
                device.openChannels();
                if (!b) {
                    handshake();
                }
            } catch (IOException e) {
                // The failure is logged and rethrown to the caller of addChannel or removeChannel.
                logger.error(ErrorCodes.EC_A3_078, STRINGS[0] + e.getMessage(), e);
                throw e;
            } finally {
                // Runs even when opening fails, so a thread in waitForRestart wakes now and checks
                // isComplete instead of sleeping until its timeout.
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        }

    }

    protected void handshake() throws IOException {
        new DeviceHandshake(device.getActiveCommunicationChannel()).perform();
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * The remove relies on ChannelConfig equality and takes out one occurrence, so a config listed
     * twice needs two channels; a channel whose config is not outstanding is not attached, and
     * only a warning is logged.
     */
    public void addChannel(ChannelConfig key, GenericCommunicationChannel channel) throws IOException {
        boolean b = tracingEnabled;
        if (channelConfigs.remove(key)) {
            // During a restart the channel is queued, and restartDeviceIfPossible attaches it once
            // the set is complete.
            if (restarting) {
                pendingChannels.add(channel);
                // A new channel has been added. If all requirements are fulfilled then enable the device again.
                restartDeviceIfPossible();
                if (b) {
                    device.addChannel(channel);
                }
            } else {
                device.addChannel(channel);
            }
            logger.debug(STRINGS[2] + device.getClass().getSimpleName());
            if (!b) {
                return;
            }
        }
        logger.warn(ErrorCodes.EC_A3_004, STRINGS[1]);
    }

    public void removeChannel(GenericCommunicationChannel channel) throws IOException {
        device.removeChannel(channel);
        logger.debug(STRINGS[7] + channel.getDeviceDescription() + STRINGS[8] + device.getClass().getSimpleName());
        // Removing a channel can leave the device with no channels, which is the other condition
        // restartDeviceIfPossible needs.
        if (restarting) {
            restartDeviceIfPossible();
        }
    }

    /**
     * Example: two configs are required, reset has run and both channels have arrived, so the list
     * is empty and the set valid, giving true; after setRestarting it is false until the next
     * reset or abortRestarting.
     */
    public boolean isComplete() {
        return channelConfigs.isEmpty() && channelSetValid;
    }

    public ActiveDevice getDevice() {
        return device;
    }

    public void start() throws IOException {
        // Set before opening, so it stays true even if openChannelsAndStart throws.
        started = true;
        device.openChannelsAndStart();
    }

    public void disconnect() {
        // Does nothing when the device is not connected.
        if (device.isConnected()) {
            device.disconnect();
            logger.debug(STRINGS[10] + deviceId.getUniqueDeviceId() + STRINGS[9] + device.getClass().getSimpleName());
        }
    }

    @Override
    public String toString() {
        boolean b = tracingEnabled;
        StringBuilder str = new StringBuilder();
        str.append(STRINGS[3]).append(device.getClass().getSimpleName());

        if (isRestarting()) {
            str.append(STRINGS[4]);
        }
        // Leaving this labelled block by break skips the listing of outstanding configs.
        missing:
        {
            if (isComplete()) {
                str.append(STRINGS[5]);
                if (!b) {
                    break missing;
                }
            }

            str.append(STRINGS[6]);
            for (ChannelConfig channelConfig : channelConfigs) {
                // Each remaining config is followed by a space, so the text ends with a trailing
                // space.
                str.append(channelConfig.toString()).append(" ");
            }
        }
        String text = str.toString();
        if (StateFlags.flag) {
            tracingEnabled = !b;
        }
        return text;
    }

    /**
     * Marks a restart unless one is already in progress, then waits at most timeoutMillis (0 waits
     * without limit). A notify, the timeout or a spurious wakeup all end the wait, so the result
     * comes from isComplete and not from how the thread woke. The finally clears restarting on
     * every exit, including InterruptedException.
     */
    public boolean waitForRestart(long timeoutMillis) throws InterruptedException {
        try {
            synchronized (lock) {
                if (!isRestarting()) {
                    setRestarting();
                }
                lock.wait(timeoutMillis);
            }
            return isComplete();
        } finally {
            clearRestarting();
        }
    }

    public void setRestarting() {
        // Keeps isComplete false until reset or abortRestarting revalidates the set.
        channelSetValid = false;
        restarting = true;
    }

    public void clearRestarting() {
        // Drops only the flag; channelSetValid keeps its value, so after an unfinished restart
        // isComplete stays false until reset.
        restarting = false;
    }

    public void abortRestarting() {
        // Unlike clearRestarting, this also revalidates the set, so isComplete again depends only
        // on the outstanding configs.
        channelSetValid = true;
        restarting = false;
    }

    public boolean isRestarting() {
        return restarting;
    }
}
