/*
 * Combines a device connection with a type byte and a subtype byte into one map key. Equality
 * compares all three fields, while the hash depends on the device alone.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db3150.util;

import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;

/**
 * Helper class used to identify objects based on device, type, subtype
 *
 *
 */
class ConnectionKey {
	private DeviceConnection2 device;
	private byte type;
	private byte subtype;

	public ConnectionKey(DeviceConnection2 p2k, byte type, byte subtype) {
		this.device = p2k;
		this.type = type;
		this.subtype = subtype;
	}

	public DeviceConnection2 getDevice() {
		return device;
	}

	public byte getType() {
		return type;
	}

	public byte getSubtype() {
		return subtype;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Type and subtype are left out of the hash. The equals/hashCode contract still holds
		// because equal keys always have equal devices. Keys for one device therefore differ only
		// in equals.
		result = prime * result + ((device == null) ? 0 : device.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ConnectionKey other = (ConnectionKey) obj;
		if (device == null) {
			if (other.device != null)
				return false;
		} else if (!device.equals(other.device)) {
			return false;
		}
		if (type != other.type) {
			return false;
		}
		if (subtype != other.subtype) {
			return false;
		}
		return true;
	}
}
