/*
 * Tests SessionRegistry's bookkeeping for one EquipmentSession. Adding the unit binds it to the
 * connector's location, makes the session findable by its device and lists the unit; removing it
 * undoes all three. Listeners get a ConnectedSession for each change, first in state
 * DEVICE_UNIT_ADDED and then DEVICE_UNIT_REMOVED. Runnable::run delivers them on the calling
 * thread, so they can be checked at once. The device is an anonymous UsbDeviceData that reports
 * itself connected at "port 1" and has no channel or connection info.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.ConnectorFactory;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.ConnectorLocation;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.UsbConnector;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.support.DeviceEquipment;
import com.sonyericsson.cs.ma.fc.core.equipment.session.ConnectedSession;
import com.sonyericsson.cs.ma.fc.core.equipment.session.ConnectedSessionState;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ConnectionInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UsbDeviceData;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tracking.DeviceTrackingListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Tracking connected devices: the device unit of a tracked device, bound to its connector, announced to the
 * listeners and found by the device while it is attached.
 */
class SessionRegistryTest {

    @Test
    void announcesFindsAndForgetsTheDeviceUnitOfATrackedDevice() {
        SessionRegistry registry = new SessionRegistry(Runnable::run);
        List<ConnectedSession> events = new ArrayList<ConnectedSession>();
        registry.addListener(events::add);
        // Only the physical location carries data; the other methods return null, true or nothing.
        UsbDeviceData device = new UsbDeviceData() {
            @Override
            public PhysicalLocation getPhysicalLocation() {
                return new PhysicalLocation("port 1");
            }

            @Override
            public GenericCommunicationChannel getActiveCommunicationChannel() {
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
        // The location is read once and kept, since the same object must show the binding after
        // adding and lose it after removal.
        UsbConnector connector = ConnectorFactory.createUsbConnector(device);
        ConnectorLocation location = connector.getLocation();
        // The session wraps this same device object, which getSession looks up below.
        EquipmentSession session = new EquipmentSession(new DeviceEquipment(device));

        registry.addDeviceUnit(session, location, connector);

        assertSame(session, registry.getSession(device));
        assertSame(session.getUnit(), location.getBinding());
        // List equality means the registry holds exactly this one unit.
        assertEquals(List.of(session.getUnit()), registry.getDeviceUnits());
        assertEquals(ConnectedSessionState.DEVICE_UNIT_ADDED, events.get(0).getState());
        assertSame(session, events.get(0).getSession());

        // Removal takes the same session, location and connector that were used when adding.
        registry.removeDeviceUnit(session, location, connector);

        assertNull(registry.getSession(device));
        assertNull(location.getBinding());
        // Once the unit is removed, the registry must list no units at all.
        assertTrue(registry.getDeviceUnits().isEmpty());
        assertEquals(ConnectedSessionState.DEVICE_UNIT_REMOVED, events.get(1).getState());
    }
}
