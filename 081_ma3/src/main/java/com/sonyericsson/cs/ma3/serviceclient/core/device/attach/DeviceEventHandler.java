/*
 * Turns device add and remove events into guardian and channel bookkeeping. For an added node, it
 * checks the node against its filter set, resolves the node's USB location, and finds or creates
 * the guardian for that physical location. It then attaches a channel to that guardian and starts
 * the guardian once it is complete, telling the tracker and the lifecycle listeners. For a removed
 * node, it drops the node's channel from the repository and from the guardian, then releases the
 * guardian unless it is restarting. onDeviceEvent is synchronized, so events are handled one at a
 * time, and it logs failures instead of rethrowing them.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.attach;

import com.sonyericsson.cs.device.handshake.HandshakeFactory;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.config.ChannelConfig;
import com.sonyericsson.cs.ma.fc.device.filter.DeviceFilterProvider;
import com.sonyericsson.cs.ma.fc.device.filter.DeviceFilterSet;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceLifecycleListener;
import com.sonyericsson.cs.ma3.serviceclient.core.device.channels.DeviceChannelRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.device.channels.PhysicalLocations;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tracking.ActiveDeviceGuardian;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tracking.ChannelRepository;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tracking.GuardianRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tracking.DeviceTrackingListener;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.osdeviceservice.api.DeviceEvent;
import com.sonyericsson.cs.osdeviceservice.api.DeviceEventType;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.DeviceService;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceEventHandler {

    /**
     * Log message table filled in the static block; call sites pick entries by index.
     */
    private static final String[] strings;

    /**
     * Created in the static block after the message table.
     */
    private static final LoggerInterface logger;

    /**
     * Builds guardians and channels, and is handed nodes that match no filter.
     */
    private final DeviceChannelRegistry channelFactory;

    /**
     * Attach looks guardians up here by physical location, detach looks them up by device id.
     */
    private final GuardianRegistry guardianRegistry;

    /**
     * Maps a unique device id to its channel and a channel to its owning guardian; detach uses
     * both mappings.
     */
    private final ChannelRepository channelRepository;

    /**
     * Supplies the filter set for a node; a null set makes the node match nothing.
     */
    private final DeviceFilterProvider deviceListener;

    /**
     * Told deviceAdded when a guardian is started and deviceRemoved when it is released.
     */
    private final DeviceTrackingListener guardianTracker;

    /**
     * Queried for a USB location by unique id or by secondary id.
     */
    private DeviceService usbLocations;

    /**
     * Copy-on-write, so listeners can be added or removed while a notification loop is iterating;
     * each loop sees a snapshot.
     */
    private final List<DeviceLifecycleListener> lifecycleListeners = new CopyOnWriteArrayList<DeviceLifecycleListener>();


    /**
     * Creates a new {@link DeviceEventHandler} entity. This class is used to process
     * {@link DeviceEvent} objects.
     *
     * @param usbLocations the {@link DeviceService} used to look up the USB location of a node
     * @param channelFactory The {@link DeviceChannelRegistry} that creates guardians and channels
     * @param guardianRegistry the {@link GuardianRegistry} where the {@link ActiveDeviceGuardian}s
     *            are kept
     * @param channelRepository the {@link ChannelRepository} where the created
     *            {@link GenericCommunicationChannel}s are stored
     * @param deviceListener The {@link DeviceFilterProvider} that provides the filters for a
     *            device node
     * @param guardianTracker The {@link GuardianTracker} that is told when a guardian's device
     *            is started or released
     */
    public DeviceEventHandler(DeviceService usbLocations, DeviceChannelRegistry channelFactory,
            GuardianRegistry guardianRegistry, ChannelRepository channelRepository,
            DeviceFilterProvider deviceListener, DeviceTrackingListener guardianTracker) {
        int startCount = DeviceEventQueue.startCount;
        this.usbLocations = usbLocations;
        this.channelFactory = channelFactory;
        this.guardianRegistry = guardianRegistry;
        this.channelRepository = channelRepository;
        this.deviceListener = deviceListener;
        this.guardianTracker = guardianTracker;
        if (startCount != 0) {
            ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
        }
    }

    /**
     * Listeners receive deviceCreated, deviceComplete, deviceFailed and deviceRemoved callbacks
     * from this handler.
     */
    public void addLifecycleListener(DeviceLifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    public void removeLifecycleListener(DeviceLifecycleListener listener) {
        lifecycleListeners.remove(listener);
    }

    /**
     * Any Exception is printed and logged but not rethrown, so the worker loop calling this keeps
     * running.
     */
    public synchronized void onDeviceEvent(DeviceEvent event) {
        logger.debug(strings[13] + event.getType());
        try {
            DeviceNode node = event.getNode();
            // Every event type other than DEVICE_ADDED is handled as a removal.
            if (event.getType() == DeviceEventType.DEVICE_ADDED) {
                attachDevice(node);
                logger.info(strings[12] + node);
                if (DeviceEventQueue.startCount == 0) {
                    return;
                }
            }
            detachDevice(node);
            logger.info(strings[11] + node);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(ErrorCodes.EC_A3_001, strings[10], e);
        }
    }

    /**
     * An IOException from location lookup, guardian creation or channel connection disconnects and
     * unregisters the guardian held at that point, then is swallowed.
     */
    private void attachDevice(DeviceNode node) {
        int startCount = DeviceEventQueue.startCount;
        ActiveDeviceGuardian guardian = null;
        // A null filter set is allowed; matchesFilters then returns false and the node takes the
        // unmatched path.
        DeviceFilterSet filterSet = deviceListener.getFilterSet(node);
        try {
            if (matchesFilters(node, filterSet)) {
                // The location is stored on the node first, because createGuardian reads it back
                // from the node.
                USBLocation usbLocation = resolveUsbLocation(node);
                node.setUsbLocation(usbLocation);
                PhysicalLocation physicalLocation = PhysicalLocations.fromUsbLocation(
                        node.getUSBLocation());
                // Nodes whose USB locations map to the same physical location share one guardian.
                guardian = guardianRegistry.findByLocation(physicalLocation);
                boolean existing = guardian != null;
                if (!existing) {
                    guardian = createGuardian(node, filterSet);
                }
                // A guardian created just now needs no restart handling
                if (existing || startCount != 0) {
                    // A restarting guardian without a valid channel set is removed, reset with the
                    // new unique id and filters, and added back, so the registry never holds it
                    // while it is being reset.
                    if (guardian.isRestarting()) {
                        logger.debug(strings[9]);
                        if (!guardian.hasValidChannelSet()) {
                            guardianRegistry.remove(guardian);
                            List<ChannelConfig> list = filterSet.getFilters();
                            guardian.reset(node.getUniqueDeviceId(), list);
                            guardianRegistry.add(guardian);
                            logger.debug(strings[6]);
                            if (startCount != 0) {
                                logger.info(strings[8]);
                            }
                        }
                    } else {
                        logger.info(strings[8]);
                    }
                }
                // Runs for both reused and newly created guardians.
                connectChannel(node, guardian);
            } else {
                // No guardian is created for an unmatched node.
                channelFactory.handleUnmatchedDevice(node);
                logger.debug(strings[7] + node);
            }
        } catch (IOException e) {
            if (guardian != null) {
                guardian.disconnect();
                guardianRegistry.remove(guardian);
            }
        }
    }

    /**
     * Returns true at the first filter that accepts the node; a null set or an empty filter list
     * gives false.
     */
    private boolean matchesFilters(DeviceNode node, DeviceFilterSet filterSet) {
        if (filterSet != null) {
            for (Object element : filterSet.getFilters()) {
                // A filter of any other type throws ClassCastException, which onDeviceEvent
                // catches.
                ChannelConfig filter = (ChannelConfig) element;
                if (filter.matches(node)) {
                    return true;
                }
            }
        }
        return false;
    }

    private ActiveDeviceGuardian createGuardian(DeviceNode node, DeviceFilterSet filterSet)
            throws IOException {
        USBLocation usbLocation = node.getUSBLocation();
        PhysicalLocation physicalLocation = PhysicalLocations.fromUsbLocation(usbLocation);
        ActiveDeviceGuardian guardian = guardianRegistry.findByLocation(physicalLocation);
        try {
            // A factory failure is logged and leaves guardian as returned by the lookup above,
            // which attachDevice only reaches when that lookup found nothing.
            guardian = channelFactory.createGuardian(node, filterSet, usbLocation);
        } catch (IOException e) {
            logger.error(ErrorCodes.EC_A3_000, strings[2] + e.getMessage(), e);
        }
        if (guardian != null) {
            // Registered before listeners hear deviceCreated, so a listener can already find the
            // guardian in the registry.
            guardianRegistry.add(guardian);
            for (DeviceLifecycleListener listener : lifecycleListeners) {
                listener.deviceCreated(guardian.getDevice());
            }
            if (DeviceEventQueue.startCount == 0) {
                return guardian;
            }
        }
        // Reached when the factory threw or returned null; attachDevice then holds no guardian to
        // undo.
        throw new IOException(strings[1]);
    }

    /**
     * Method that connects a channel
     *
     * @param node The {@link DeviceNode}
     * @param guardian The {@link ActiveDeviceGuardian}
     * @throws IOException If the channel cannot be created or the guardian cannot be started
     */
    private void connectChannel(DeviceNode node, ActiveDeviceGuardian guardian)
            throws IOException {
        try {
            GenericCommunicationChannel newChannel = channelFactory.createChannel(node, guardian);
            // A null channel is not stored, but the guardian may still be started below.
            if (newChannel != null) {
                UniqueDeviceId id = node.getUniqueDeviceId();
                // Keyed by unique id; detachDevice later finds both the channel and its guardian
                // through this entry.
                channelRepository.addChannel(id, guardian, newChannel);
            }
        } catch (IOException e) {
            String msg = strings[3] + e.getMessage();
            logger.error(ErrorCodes.EC_A3_005, msg, e);
            // Only the message is passed on; the cause is logged just above.
            throw new IOException(msg);
        }
        // Starts a guardian once it reports complete, and only if it is not already started, so
        // later nodes for the same guardian don't start it again.
        if (guardian.isComplete() && !guardian.isStarted()) {
            logger.debug(strings[4] + guardian.toString());
            try {
                guardian.start();
                // The tracker is told before the listeners hear deviceComplete.
                guardianTracker.deviceAdded(guardian.getDevice());
                for (DeviceLifecycleListener listener : lifecycleListeners) {
                    listener.deviceComplete(guardian.getDevice());
                }
            } catch (IOException e) {
                // After deviceFailed the rethrow makes attachDevice disconnect and unregister the
                // guardian.
                for (DeviceLifecycleListener listener : lifecycleListeners) {
                    listener.deviceFailed(guardian.getDevice());
                }
                String msg = strings[5] + e.getMessage();
                logger.error(ErrorCodes.EC_A3_00A, msg, e);
                throw new IOException(msg);
            }
        }
    }

    /**
     * For non-excluded nodes the unique id is tried first; the secondary id is used when that
     * gives null or is skipped, and the result may still be null.
     */
    private USBLocation resolveUsbLocation(DeviceNode node) throws IOException {
        try {
            USBLocation usbLocation = null;
            if (!isExcludedDevice(node)) {
                usbLocation = usbLocations.getUSBLocation(node.getUniqueDeviceId());
            }
            if (usbLocation == null) {
                usbLocation = usbLocations.getUSBLocation(node.getSecondaryId());
            }
            return usbLocation;
        } catch (IllegalArgumentException e) {
            // Both failure kinds become an IOException with the same message but different error
            // codes, EC_A3_006 and EC_A3_045.
            String msg = strings[0] + node;
            logger.error(ErrorCodes.EC_A3_006, msg);
            throw new IOException(msg);
        } catch (IOException e) {
            String msg = strings[0] + node;
            logger.error(ErrorCodes.EC_A3_045, msg);
            throw new IOException(msg);
        }
    }

    /**
     * Devices of these kinds have their USB location looked up by their secondary id only.
     */
    private boolean isExcludedDevice(DeviceNode node) {
        // Compares the node's VidPid with three handshake constants using equals.
        VidPid device = node.getVidPid();
        if (device.equals(HandshakeFactory.VIDPID_SEPI)) {
            return true;
        } else if (device.equals(HandshakeFactory.VIDPID_SEMUTS)) {
            return true;
        } else if (device.equals(HandshakeFactory.VIDPID_MIS)) {
            return true;
        }
        return false;
    }

    /**
     * Removes the node's channel first, then releases the guardian found by device id unless it is
     * restarting.
     */
    private void detachDevice(DeviceNode node) {
        UniqueDeviceId id = node.getUniqueDeviceId();
        GenericCommunicationChannel channelToBeRemoved = channelRepository.getChannel(id);
        if (channelToBeRemoved != null) {
            // This channel is linked with an ActiveDeviceGuardian
            ActiveDeviceGuardian guardian = channelRepository
                    .getActiveDeviceGuardian(channelToBeRemoved);
            channelRepository.removeChannel(id);
            try {
                guardian.removeChannel(channelToBeRemoved);
            } catch (IOException e) {
                releaseGuardian(guardian);
                return;
            }
        }
        // Closing the guardian associated with the device
        ActiveDeviceGuardian guardian = guardianRegistry.findByDeviceId(id);
        if (guardian != null) {
            if (!guardian.isRestarting()) {
                releaseGuardian(guardian);
            }
            // if the device is restarting just keep the guardian
        }
    }

    private void releaseGuardian(ActiveDeviceGuardian guardianToRemove) {
        // Unregistered before disconnecting, so no later lookup returns a disconnected guardian;
        // the tracker is then told, then each listener.
        guardianRegistry.remove(guardianToRemove);
        guardianToRemove.disconnect();
        guardianTracker.deviceRemoved(guardianToRemove.getDevice());
        for (DeviceLifecycleListener listener : lifecycleListeners) {
            listener.deviceRemoved(guardianToRemove.getDevice());
        }
    }

    /**
     * Reverses the XOR encoding of the string table.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends on the character index modulo 5, so the same five keys repeat every
            // five characters; the result is interned.
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // Fourteen entries, covering indices 0 to 13 as used by the log calls above.
        strings = new String[14];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        logger = LoggingHandler.createLogger();
    }

}
