/*
 * SEPI connector, located with the FastPort socket type at the device's physical location.
 * activate forwards the call to the device.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma.domain.product.SocketType;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.SepiPort;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.SepiDevice;

/**
 * Handles the SEPI port.
 */
public class SepiConnector extends BaseConnector implements SepiPort {
    /**
     * Protected, so subclasses and package code such as ConnectorFactory can create it.
     */
    protected SepiConnector(SepiDevice sepiDevice) {
        super(sepiDevice, new ConnectorLocation(SocketType.FastPort, sepiDevice.getPhysicalLocation()));
    }

    @Override
    public ConnectorType getType() {
        return ConnectorType.SEPI;
    }

    public void activate() {
        // The cast holds because the constructor accepts only a SepiDevice, which becomes the base
        // device.
        SepiDevice sepiDevice = (SepiDevice) getDevice();
        sepiDevice.activate();
    }
}
