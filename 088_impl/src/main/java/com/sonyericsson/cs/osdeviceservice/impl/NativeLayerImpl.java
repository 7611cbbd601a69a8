/*
 * Binds the native-layer interface to native methods that list the unique ids of connected
 * devices, fetch the device node or USB location for one id, and register the object whose
 * callbacks receive device add and remove events.
 */
package com.sonyericsson.cs.osdeviceservice.impl;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.NativeCallbackInterface;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.NativeLayerInterface;

import java.io.IOException;

@com.sonyericsson.cs.generic.j.a
class NativeLayerImpl implements NativeLayerInterface {

	public native String[] getUniqueDeviceIdForConnectedDevices()
			throws IOException;

	public native DeviceNode getDeviceNode(String uniqueDeviceId)
			throws IllegalArgumentException;

	public native void setCallbackInterface(NativeCallbackInterface callbackInterface);

	public native USBLocation getUSBLocationForUniqueDeviceId(
			String uniqueDeviceId) throws IOException, IllegalArgumentException;
}
