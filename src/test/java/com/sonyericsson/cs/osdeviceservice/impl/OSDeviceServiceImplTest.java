/*
 * Feeds OSDeviceServiceImpl a native layer that knows three devices by id, then checks which ones
 * pass its filter. The native layer lists ids as phone, mouse, adapter, and the service must
 * return phone then adapter, dropping the mouse and keeping the order. The test calls the
 * service's callback methods directly, and a listener queues the resulting events. The queue must
 * first give the phone's added event, then its removed event, and nothing for the mouse within 200
 * ms.
 */
package com.sonyericsson.cs.osdeviceservice.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.NativeCallbackInterface;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;
import com.sonyericsson.cs.osdeviceservice.api.DeviceEventType;
import com.sonyericsson.cs.osdeviceservice.api.DeviceEvent;
import com.sonyericsson.cs.osdeviceservice.api.NativeLayerInterface;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The OS device service lists and reports only the devices its filter knows (the phone maker's vendor id and the two
 * named serial adapters); connects and disconnects reach the listeners as device change events.
 */
class OSDeviceServiceImplTest {

    /**
     * The id string serves as the unique id and as two of the name fields; the fields this test
     * does not use are null.
     */
    private static DeviceNode node(String id, int vid, int pid) {
        return new DeviceNode(new UniqueDeviceId(id), null, id, id, null, new VidPid(vid, pid), null);
    }

    /**
     * The three nodes differ only by vendor and product id, so the filter decides by those alone.
     */
    private static final DeviceNode PHONE = node("phone", 0x0fce, 0xd061);
    private static final DeviceNode ADAPTER = node("adapter", 0x0403, 0xfc83);
    private static final DeviceNode MOUSE = node("mouse", 0x046d, 0xc077);

    /** A native layer that knows three connected devices. */
    private static final class ThreeDevices implements NativeLayerInterface {
        /**
         * getDeviceNode returns null for any id outside these three.
         */
        private final Map<String, DeviceNode> nodes = Map.of("phone", PHONE, "adapter", ADAPTER, "mouse", MOUSE);

        @Override
        public String[] getUniqueDeviceIdForConnectedDevices() {
            // The mouse sits between the other two, so the expected list checks both the filtering
            // and the order kept.
            return new String[] { "phone", "mouse", "adapter" };
        }

        @Override
        public DeviceNode getDeviceNode(String uniqueDeviceId) {
            return nodes.get(uniqueDeviceId);
        }

        /**
         * The callback is ignored, because the test calls the service's callback methods itself.
         */
        @Override
        public void setCallbackInterface(NativeCallbackInterface callbackInterface) {
        }

        @Override
        public USBLocation getUSBLocationForUniqueDeviceId(String uniqueDeviceId) {
            return null;
        }
    }

    @Test
    void onlyKnownDevicesAreListedAndReported() throws Exception {
        OSDeviceServiceImpl service = new OSDeviceServiceImpl(new ThreeDevices());
        // List.of equality compares order as well, so phone must come before adapter.
        assertEquals(List.of(PHONE, ADAPTER), service.getConnectedDevices());

        BlockingQueue<DeviceEvent> events = new LinkedBlockingQueue<DeviceEvent>();
        service.addDeviceChangeEventListener(events::add);
        service.callbackDeviceAdded(MOUSE);
        service.callbackDeviceAdded(PHONE);
        // Waiting up to 5 s allows events to be delivered on another thread. The first event must
        // be the phone's, so the mouse, added earlier, produced none.
        DeviceEvent added = events.poll(5, TimeUnit.SECONDS);
        assertEquals(DeviceEventType.DEVICE_ADDED, added.getType());
        assertSame(PHONE, added.getNode());

        service.callbackDeviceRemoved(PHONE);
        DeviceEvent removed = events.poll(5, TimeUnit.SECONDS);
        assertEquals(DeviceEventType.DEVICE_REMOVED, removed.getType());
        assertSame(PHONE, removed.getNode());
        // The short poll confirms that the mouse's add never reached the listener, not even late.
        assertNull(events.poll(200, TimeUnit.MILLISECONDS), "the mouse was never reported");
    }
}
