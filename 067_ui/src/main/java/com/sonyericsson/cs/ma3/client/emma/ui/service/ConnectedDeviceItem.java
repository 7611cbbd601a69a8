package com.sonyericsson.cs.ma3.client.emma.ui.service;

import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectedDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.Device;
import com.sonyericsson.cs.ma3.serviceclient.view.entry.DeviceEntry;

/**
 * Pairs a connected device with the device it represents and a handler for
 * its service execution.
 */
public class ConnectedDeviceItem extends DeviceItemBase implements DeviceEntry {
	private ConnectedDevice connectedDevice;
	private ServiceExecutionWrapper executionHandler;

	/**
	 * Construct a new object, and set up a service execution handler.
	 * 
	 * @param connectedDevice
	 *            connected device record
	 * @param device
	 *            represented device
	 */
	public ConnectedDeviceItem(ConnectedDevice connectedDevice, Device device) {
		super(device);
		this.connectedDevice = connectedDevice;
		executionHandler = new ServiceExecutionWrapper(device, connectedDevice.getServiceExecution());
	}

	/**
	 * Get the connected device record held by this object.
	 * 
	 * @return connected device object
	 */
	public ConnectedDevice getConnectedDevice() {
		return connectedDevice;
	}

	/**
	 * Get the wrapped execution handler associated with this object.
	 * 
	 * @return handler for service executions
	 */
	public ServiceExecutionWrapper getExecutionHandler() {
		return executionHandler;
	}
}
