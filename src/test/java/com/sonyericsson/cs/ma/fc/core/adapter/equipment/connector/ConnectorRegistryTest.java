/*
 * Tests that ConnectorRegistry announces connectors to its listeners as they are added and
 * removed, and that it answers lookups by device. Passing Runnable::run delivers each event on the
 * calling thread, so the event list can be read right after each call. Two USB devices are
 * registered and one connector is then removed twice; the event count shows that the second
 * removal changes nothing.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorEventType;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorHotplugEvent;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UsbDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Tracking connected devices: the connectors of attached devices, announced to the listeners as they come and go.
 */
class ConnectorRegistryTest {

    @Test
    void announcesFindsAndForgetsTheConnectorOfAnAttachedDevice() {
        ConnectorRegistry registry = new ConnectorRegistry(Runnable::run);
        List<ConnectorHotplugEvent> events = new ArrayList<ConnectorHotplugEvent>();
        registry.addListener(events::add);
        // UsbDevice is written as a lambda; each one gives only the device's physical location.
        UsbDevice first = () -> new PhysicalLocation("port 1");
        UsbDevice second = () -> new PhysicalLocation("port 2");

        UsbConnector connector = ConnectorFactory.createUsbConnector(first);
        registry.addConnector(connector);
        registry.addConnector(ConnectorFactory.createUsbConnector(second));

        assertEquals(ConnectorEventType.CONNECTOR_ADDED, events.get(0).getType());
        assertSame(connector, events.get(0).getConnector());
        assertSame(connector, registry.findConnector(first));
        assertEquals("port 1", connector.getLocation().getName());
        // Two USB connectors still give one entry, so the type list holds each type once.
        assertEquals(List.of(ConnectorType.USB), registry.getConnectorTypes());

        registry.removeConnector(connector);
        // Removing the same connector a second time must add no event: the list ends with three
        // events, two additions and one removal.
        registry.removeConnector(connector);

        assertEquals(3, events.size());
        assertEquals(ConnectorEventType.CONNECTOR_REMOVED, events.get(2).getType());
        assertNull(registry.findConnector(first));
        // The connector of the second device stays registered.
        assertTrue(registry.getConnectors().size() == 1);
    }
}
