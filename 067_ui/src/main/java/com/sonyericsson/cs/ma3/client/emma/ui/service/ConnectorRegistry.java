package com.sonyericsson.cs.ma3.client.emma.ui.service;

import com.sonyericsson.cs.ma3.client.emma.ui.location.LocationLabels;
import com.sonyericsson.cs.ma3.serviceclient.core.Device;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/**
 * Handler for hotplugged items.
 */
public class ConnectorRegistry {
    private final Map<String, DeviceConnectionItem> connectorElements;
    private final Map<String, ConnectedDeviceItem> handlers;
    private final PropertyChangeSupport changeSupport;

    /**
     * Constructor
     */
    public ConnectorRegistry() {
        this.changeSupport = new PropertyChangeSupport(this);
        this.handlers = new HashMap<String, ConnectedDeviceItem>();
        this.connectorElements = new HashMap<String, DeviceConnectionItem>();
    }

    protected void fireChange(final DeviceItemBase oldValue, final DeviceItemBase newValue) {
        final int flag = DeviceItemBase.counter;
        if ((oldValue == null) && (newValue == null)) {
            return; // No info on event
        }

        String key = "";
        if (newValue != null) {
            key = newValue.getName();
        }
        if ((oldValue != null) && ((newValue == null) || (flag != 0))) {
            key = oldValue.getName();
        }

        if (oldValue != newValue) {
            this.changeSupport.firePropertyChange(key, oldValue, newValue);
            if (flag == 0) {
                return;
            }
        }
        this.changeSupport.firePropertyChange(key, null, newValue);
    }

    /**
     * Add a property change listener to all changes in this registry.
     *
     * @param listener The listener
     */
    public void addListener(final PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Remove a property change listener.
     *
     * @param listener The listener
     */
    public void removeListener(final PropertyChangeListener listener) {
        this.changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Add a connector to this registry.
     * <p>
     * Note. Does not handle multiple connectors to the same physical device.
     *
     * @param activator The activator
     */
    public void addConnector(final DeviceConnectionItem activator) {
        final String connectorId = activator.getConnector().getConnectorId();
        this.connectorElements.put(connectorId, activator);
        fireChange(null, activator);
    }

    /**
     * Find and return a connector for the specified device.
     *
     * @param device The device
     * @return The connected device, or null
     */
    public DeviceConnectionItem getConnector(final Device device) {
        String deviceId = LocationLabels.describeDevice(device);
        return this.connectorElements.get(deviceId);
    }

    /**
     * Find and return a connector by its id.
     *
     * @param connectorId The connector id
     * @return The connected device, or null
     */
    public DeviceConnectionItem getConnectorById(final String connectorId) {
        return this.connectorElements.get(connectorId);
    }

    /**
     * Remove a connector from this registry.
     *
     * @param device The device of the connector
     * @return The removed connector, or null if not found
     */
    public DeviceConnectionItem removeConnector(final Device device) {
        DeviceConnectionItem oldItem = null;
        if (device == null) {
            return null;
        }
        String location = LocationLabels.describeDevice(device);
        oldItem = this.connectorElements.remove(location);
        fireChange(oldItem, null);
        return oldItem;
    }

    /**
     * Add a discovered device to this registry.
     *
     * @param deviceHandler The device handler
     */
    public void addConnection(final ConnectedDeviceItem deviceHandler) {
        final String deviceName = deviceHandler.getName();
        this.handlers.put(deviceName, deviceHandler);
        fireChange(null, deviceHandler);
    }

    /**
     * Find and return the plugged in object for the specified device.
     *
     * @param device The device
     * @return The handler, or null
     */
    public ConnectedDeviceItem getConnection(final Device device) {
        String deviceId = device.getId();
        return this.handlers.get(deviceId);
    }

    /**
     * Remove a plugged in object.
     *
     * @param device The device
     * @return The removed object, or null
     */
    public ConnectedDeviceItem removeConnection(final Device
            device) {
        ConnectedDeviceItem old = null;
        if (device == null) {
            return null;
        }
        String deviceId = device.getId();
        old = this.handlers.remove(deviceId);
        fireChange(old, null);
        return old;
    }
}
