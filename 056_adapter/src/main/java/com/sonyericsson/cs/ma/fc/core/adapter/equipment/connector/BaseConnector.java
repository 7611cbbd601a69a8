/*
 * Abstract base for the connector subclasses: it holds the domain device and its
 * ConnectorLocation, both fixed at construction, and exposes that location as the connector's
 * ConnectorInfo. Each subclass supplies getType, which toString combines with the runtime class
 * name.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma.fc.core.equipment.connector.Connector;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorInfo;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ConnectorDevice;

/**
 * The BaseConnector is the base for connectors.
 */
public abstract class BaseConnector implements Connector {
	private final ConnectorDevice device;
	
	protected final ConnectorLocation location;

	public static int toStringCalls;
	
	protected BaseConnector(ConnectorDevice device, ConnectorLocation location) {
		this.device = device;
		this.location = location;
	}
	
    /**
     * Retrieves the device of this connector.
     *
     * @return The device
     */
	public ConnectorDevice getDevice() {
		return device;
	}
	
	public ConnectorLocation getLocation() {
		return location;
	}
	
	@Override
	public String toString() {
        // The text reflects the concrete subclass: a UsbConnector yields "UsbConnector:" followed
        // by the text of ConnectorType.USB.
        ConnectorType type = getType();
        String temp = getClass().getSimpleName();
		return temp + ":" + type.toString();
	}

    /**
     * Returns the same ConnectorLocation object as getLocation, so ConnectorInfo callers see any
     * binding later set on it.
     */
    public ConnectorInfo getInfo() {
        return getLocation();
    }
}
