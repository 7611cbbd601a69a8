package com.sonyericsson.cs.ma3.client.emma.ui.service;

import com.sonyericsson.cs.ma3.serviceclient.core.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.EntityDevice;

/**
 * Base class for objects that carry a device.
 */
public abstract class DeviceItemBase {
	@SuppressWarnings ("hiding")
	protected Device device;

	public static int counter;

	/**
	 * Make a new item representing a device.
	 *
	 * @param device
	 *            device to represent
	 */
	public DeviceItemBase(Device device) {
		this.device = device;
	}

	/**
	 * Get the carried device object.
	 *
	 * @return device object
	 */
	public Device getDevice() {
		return device;
	}

	/**
	 * Get the name given to the carried device object.
	 *
	 * @return device name
	 */
	public String getName() {
		return device.getName();
	}

	public int getStatus() {
		return device.getStatus();
	}

	/**
	 * Check if main device object is an entity.
	 *
	 * @return <code>true</code> if device is an entity
	 */
	public boolean isEntityDevice() {
		return device instanceof EntityDevice;
	}
}
