/*
 * Wraps one DeviceConnectionItem for the connector preference table. It gives the row's display
 * name, type label and enabled state, and passes enable changes on to the item.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences.connector;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelUtil;
import com.sonyericsson.cs.ma3.client.emma.ui.service.DeviceConnectionItem;

import java.io.IOException;

/**
 * Representation of one connector for the preference page.
 */
class ConnectorEntry {

    private DeviceConnectionItem device;
    private boolean connected;

    ConnectorEntry(DeviceConnectionItem device_) {
        device = device_;
        ConnectorElement connector = device.getConnector();
        // The connected state is read once here and cached, so later changes on the connector are
        // not seen; a missing connector counts as not connected.
        connected = (connector != null) && connector.hasConnectedDevice();
    }

    String getDisplayName() {
        ConnectorElement connector = device.getConnector();
        // Falls back to the not-registered message when the item has no connector.
        return connector != null ? connector.getName()
                : Messages.CoreConnectorInfo_NotRegistered;
    }

    boolean isEnabled() {
        return device.getDevice().isEnabled();
    }

    boolean isConnected() {
        return connected;
    }

    void setEnabled(boolean enable) throws IOException {
        device.setDeviceEnabled(enable);
    }

    String getTypeName() {
        return ModelUtil.getDeviceLabel(device.getStatus(), -1);
    }
}
