/*
 * Checks the event path of DeviceService: on start it must hand the native layer a callback
 * interface. Callbacks made through that interface must then reach the added listener as
 * DeviceEvents, in call order. The layer keeps the interface so the test can call it directly, and
 * the queue collects what the listener receives.
 */
package com.sonyericsson.cs.winmobile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The device service hands the native layer its callbacks on start, and passes each connect and disconnect on to
 * its listeners, in order, as device events.
 */
class DeviceServiceEventsTest {

    /** A native layer that only keeps the callback interface it is given. */
    private static final class CallbackLayer implements NativeLayer {
        NativeCallbackInterface callbacks;

        @Override
        public void setCallbackInterface(NativeCallbackInterface callbackInterface) {
            callbacks = callbackInterface;
        }

        @Override
        public int enableSyncApplication() {
            // Operations the test never triggers throw, so an unexpected call fails the test
            // instead of passing unnoticed.
            throw new UnsupportedOperationException();
        }

        @Override
        public int disableSyncApplication() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void copyFileFromPCToRemoteDevice(String id, String pcPath, String devicePath, boolean is2K) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void executeFileOnRemoteDevice(String id, String target, String appId) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getTempPathOnRemoteDevice(String id) {
            throw new UnsupportedOperationException();
        }

        @Override
        public RAPIDevice[] getConnectedDevices() {
            // This is the only query answered without throwing, and it reports no devices.
            return new RAPIDevice[0];
        }
    }

    @Test
    void connectAndDisconnectReachTheListeners() throws Exception {
        CallbackLayer layer = new CallbackLayer();
        DeviceService service = DeviceServiceFactory.create(layer);
        BlockingQueue<DeviceEvent> events = new LinkedBlockingQueue<DeviceEvent>();
        service.addListener(events::add);
        service.start();

        RAPIDevice device = new RAPIDevice("device-1", "phone", 6, 5);
        // callbacks is set only by start(), so calling these before start would fail with a
        // NullPointerException.
        layer.callbacks.a(device);
        layer.callbacks.b(device);

        // A timed poll allows delivery on another thread. If an event never comes, poll gives null
        // and the next assertion throws.
        DeviceEvent added = events.poll(5, TimeUnit.SECONDS);
        DeviceEvent removed = events.poll(5, TimeUnit.SECONDS);
        assertEquals(DeviceEventType.DEVICE_ADDED, added.getEventType());
        // assertSame requires the event to carry the very device instance passed in, not an equal
        // one.
        assertSame(device, added.getDevice());
        assertEquals(DeviceEventType.DEVICE_REMOVED, removed.getEventType());
        assertSame(device, removed.getDevice());
    }
}
