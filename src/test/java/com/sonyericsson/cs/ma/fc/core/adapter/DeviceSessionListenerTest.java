/*
 * Checks the listener's create and remove path for one USB device without any framework. Both
 * registries run their tasks on the calling thread through Runnable::run, so each effect of
 * createSession and removeSession can be asserted right after the call. The device is an anonymous
 * UsbDeviceData that is connected, on port 2, with no channel and no connection info.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.ConnectorRegistry;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.EquipmentSession;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.SessionRegistry;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ConnectionInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UsbDeviceData;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tracking.DeviceTrackingListener;

import org.junit.jupiter.api.Test;

/**
 * Tracking a device through the core's listener: a USB device that turns up gets a connector and a device
 * unit with its own session; when it goes, both are forgotten.
 */
class DeviceSessionListenerTest {

    @Test
    void aTrackedUsbDeviceGetsAConnectorAndASessionUntilItIsRemoved() {
        // With Runnable::run, each task runs at once on the test thread. With another executor,
        // the asserts could run before the work is done.
        ConnectorRegistry connectors = new ConnectorRegistry(Runnable::run);
        SessionRegistry sessions = new SessionRegistry(Runnable::run);
        DeviceSessionListener listener = new DeviceSessionListener(connectors, sessions);
        UsbDeviceData device = new UsbDeviceData() {
            @Override
            public PhysicalLocation getPhysicalLocation() {
                return new PhysicalLocation("port 2");
            }

            @Override
            public GenericCommunicationChannel getActiveCommunicationChannel() {
                // Session creation and removal get by here with a null channel.
                return null;
            }

            @Override
            public boolean isConnected() {
                return true;
            }

            @Override
            public ConnectionInfo getConnectionInfo() {
                return null;
            }

            @Override
            public void setTracker(DeviceTrackingListener tracker) {
            }
        };

        // The first argument is null in both createSession and removeSession; the device alone is
        // enough to find its session.
        assertNotNull(listener.createSession(null, device));

        EquipmentSession session = sessions.getSession(device);
        assertNotNull(session);
        assertEquals(1, connectors.getConnectors().size());
        // The only connector is also the one found for the session's device unit, which shows the
        // connector is tied to that unit.
        assertSame(connectors.getConnectors().get(0), connectors.findConnectorByEquipment(session.getUnit()));
        // The session can be found both by the device and, through the listener's registry, by its
        // device unit.
        assertNotNull(listener.getSessionRegistry().getSession(session.getUnit()));

        listener.removeSession(null, device);

        // Removal forgets the session under both keys and drops the device unit, leaving the
        // registry empty.
        assertNull(sessions.getSession(device));
        assertNull(listener.getSessionRegistry().getSession(session.getUnit()));
        assertTrue(sessions.getDeviceUnits().isEmpty());
        listener.unregister();
    }
}
