package com.sonyericsson.cs.osdeviceservice.api;

/**
 * What the native layer calls when a device is attached or removed.
 */
public interface NativeCallbackInterface {

    void callbackDeviceAdded(DeviceNode deviceNode);

    void callbackDeviceRemoved(DeviceNode deviceNode);
}
