/*
 * Lists the native calls behind the device service: the ids of attached devices, the node for one
 * id, the USB location for an id, and the change callback.
 */
package com.sonyericsson.cs.osdeviceservice.api;

import java.io.IOException;

/**
 * The native calls behind the OS device service.
 */
public interface NativeLayerInterface {

    String[] getUniqueDeviceIdForConnectedDevices() throws IOException;

    DeviceNode getDeviceNode(String uniqueDeviceId);

    void setCallbackInterface(NativeCallbackInterface callbackInterface);

    USBLocation getUSBLocationForUniqueDeviceId(String uniqueDeviceId) throws IOException;
}
