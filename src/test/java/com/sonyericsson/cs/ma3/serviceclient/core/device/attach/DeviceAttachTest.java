/*
 * Drives DeviceEventHandler with add and remove events for hand-made device nodes, and records in
 * one list what the tracker and the lifecycle listener hear. Each test builds a handler around a
 * DeviceChannelRegistry, the shared GuardianRegistry and CachingDeviceRepository, and a filter
 * provider that gives every node the same channel configurations. The recorded order shows when a
 * device is created, started and released, and the repository shows which devices remain active.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.attach;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.fc.device.communication.CommunicationType;
import com.sonyericsson.cs.ma.fc.device.config.ChannelConfig;
import com.sonyericsson.cs.ma.fc.device.filter.DeviceFilterProvider;
import com.sonyericsson.cs.ma.fc.device.filter.DeviceFilterSet;
import com.sonyericsson.cs.ma.fc.device.info.DeviceProperties;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceLifecycleListener;
import com.sonyericsson.cs.ma3.serviceclient.core.device.channels.DeviceChannelRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.filter.DeviceFilter;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tracking.CachingDeviceRepository;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tracking.ChannelRepository;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tracking.DeviceTrackingListener;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tracking.GuardianRegistry;
import com.sonyericsson.cs.osdeviceservice.api.DeviceChangeEventListener;
import com.sonyericsson.cs.osdeviceservice.api.DeviceEvent;
import com.sonyericsson.cs.osdeviceservice.api.DeviceEventType;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.DeviceService;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Attaching a device: a device node that matches the channel configuration of its kind gets a guardian, its
 * channel and, once every channel the kind needs is there, a started device that the tracker and the lifecycle
 * listeners are told of; detaching releases it. A node that matches nothing is denied through the activation filter.
 */
class DeviceAttachTest {

    /** The hub port each node is plugged into, as the OS device service reports it. */
    private static final class Ports implements DeviceService {
        /**
         * No node is connected up front, so devices appear only through the events a test sends.
         */
        @Override
        public List<DeviceNode> getConnectedDevices() {
            return Collections.emptyList();
        }

        @Override
        public void addDeviceChangeEventListener(DeviceChangeEventListener listener) {
        }

        @Override
        public void removeDeviceChangeEventListener(DeviceChangeEventListener listener) {
        }

        /**
         * Every node sits at port 1 of "hub", which the first test sees as the location string
         * "hub#1".
         */
        @Override
        public USBLocation getUSBLocation(UniqueDeviceId id) {
            return new USBLocation("hub", 1);
        }
    }

    /** A channel of the given kind for the nodes with the given name. */
    private static ChannelConfig channel(final String nodeName, final int typeId) {
        return new ChannelConfig() {
            @Override
            public boolean matches(DeviceNode node) {
                // A node belongs to this channel only by an exact, case-sensitive name match, so
                // "mouse" matches neither "modem" nor "flash".
                return node.getName().equals(nodeName);
            }

            @Override
            public CommunicationType getCommunicationType() {
                // CommunicationType is built from a lambda that returns the given type id; the
                // tests use 9 and 10.
                return () -> typeId;
            }
        };
    }

    /**
     * The tracker and the lifecycle listener both add to this list, so it keeps the order of both
     * kinds of notice.
     */
    private final List<String> events = new ArrayList<String>();

    private final DeviceTrackingListener tracker = new DeviceTrackingListener() {
        @Override
        public void deviceAdded(ActiveDevice device) {
            // Records whether the device is already connected when the tracker hears of it; the
            // first test expects true on adding and false on removing.
            events.add("added " + device.isConnected());
        }

        @Override
        public void deviceRemoved(ActiveDevice device) {
            events.add("removed " + device.isConnected());
        }

        @Override
        public void disconnectAll() {
        }
    };

    private final DeviceLifecycleListener lifecycle = new DeviceLifecycleListener() {
        @Override
        public void deviceCreated(ActiveDevice activeDevice) {
            events.add("created");
        }

        @Override
        public void deviceComplete(ActiveDevice activeDevice) {
            events.add("complete");
        }

        @Override
        public void deviceFailed(ActiveDevice activeDevice) {
            events.add("failed");
        }

        @Override
        public void deviceRemoved(ActiveDevice activeDevice) {
            events.add("gone");
        }
    };

    private final GuardianRegistry guardians = new GuardianRegistry();
    /**
     * The repository and the handler are given the same GuardianRegistry instance, so guardians
     * the handler creates are the ones the repository works with.
     */
    private final CachingDeviceRepository repository = new CachingDeviceRepository(guardians);

    private DeviceEventHandler handler(List<ChannelConfig> configs, DeviceFilter activationFilter) {
        Ports ports = new Ports();
        DeviceChannelRegistry registry = new DeviceChannelRegistry(ports, repository);
        // The activation filter becomes the registry's listener; the first two tests pass null
        // here.
        registry.setListener(activationFilter);
        // Each call hands out a fresh copy of the configurations, so nothing done to the returned
        // list changes the fixed-size list the test built.
        final DeviceFilterSet set = () -> new ArrayList<ChannelConfig>(configs);
        DeviceFilterProvider provider = node -> set;
        DeviceEventHandler handler = new DeviceEventHandler(ports, registry, guardians, new ChannelRepository(),
                provider, tracker);
        handler.addLifecycleListener(lifecycle);
        return handler;
    }

    private static DeviceNode node(String id, String name) {
        // The USB id is the node id with "-usb" appended, and the name is used twice; only the
        // name takes part in channel matching here.
        return new DeviceNode(new UniqueDeviceId(id), new UniqueDeviceId(id + "-usb"), name, name, null,
                new VidPid(0x0fce, 0x1234), null);
    }

    @Test
    void aMatchingNodeBecomesAStartedDeviceAndIsReleasedWhenDetached() {
        DeviceEventHandler handler = handler(Arrays.asList(channel("modem", 9)), null);
        DeviceNode modem = node("1", "modem");

        // One modem node satisfies the single configured channel, so this one event creates,
        // tracks and completes a device.
        handler.onDeviceEvent(new DeviceEvent(DeviceEventType.DEVICE_ADDED, modem));

        assertEquals(Arrays.asList("created", "added true", "complete"), events);
        List<ActiveDevice> devices = repository.getDevices(true);
        assertEquals(1, devices.size());
        ActiveDevice device = devices.get(0);
        // assertSame checks identity: the device's active channel must carry the node's own
        // UniqueDeviceId object, not an equal copy.
        assertSame(modem.getUniqueDeviceId(), device.getActiveCommunicationChannel().getDeviceID());
        assertEquals("hub#1", device.getPhysicalLocation().getLocationString());

        // Removing the node disconnects the device before the tracker hears of it ("removed
        // false"), and then the lifecycle listener is told it is gone.
        handler.onDeviceEvent(new DeviceEvent(DeviceEventType.DEVICE_REMOVED, modem));

        assertEquals(Arrays.asList("created", "added true", "complete", "removed false", "gone"), events);
        assertFalse(device.isAnyChannelPresent());
        assertTrue(repository.getActiveDevices().isEmpty());
    }

    @Test
    void aDeviceStartsOnlyWhenEveryChannelOfItsKindIsThere() {
        DeviceEventHandler handler = handler(Arrays.asList(channel("modem", 9), channel("flash", 10)), null);

        // With two channel kinds configured, the modem alone only creates a device; the device is
        // not tracked or completed yet.
        handler.onDeviceEvent(new DeviceEvent(DeviceEventType.DEVICE_ADDED, node("1", "modem")));

        assertEquals(Arrays.asList("created"), events);
        assertTrue(repository.getDevices(true).isEmpty());

        // The flash node has a different id, yet it completes the same device, so the device count
        // is one.
        handler.onDeviceEvent(new DeviceEvent(DeviceEventType.DEVICE_ADDED, node("2", "flash")));

        assertEquals(Arrays.asList("created", "added true", "complete"), events);
        assertEquals(1, repository.getDevices(true).size());
    }

    @Test
    void aNodeThatMatchesNoChannelIsDeniedAndGetsNoDevice() {
        final List<DeviceNode> denied = new ArrayList<DeviceNode>();
        DeviceFilter activationFilter = new DeviceFilter() {
            @Override
            public boolean isAllowed(DeviceNode device, int priority, DeviceProperties deviceProperties) {
                // Since this filter allows everything, the denial can only come from the node
                // matching no channel.
                return true;
            }

            @Override
            public void onDenied(DeviceNode device) {
                denied.add(device);
            }
        };
        DeviceEventHandler handler = handler(Arrays.asList(channel("modem", 9)), activationFilter);
        DeviceNode mouse = node("3", "mouse");

        handler.onDeviceEvent(new DeviceEvent(DeviceEventType.DEVICE_ADDED, mouse));

        // The denied node is reported through onDenied, and no lifecycle or tracker event is
        // recorded.
        assertEquals(Arrays.asList(mouse), denied);
        assertTrue(events.isEmpty());
        assertTrue(repository.getActiveDevices().isEmpty());
    }
}
