package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A device connection that is an active device of its own.
 */
public interface ActiveDeviceConnection extends DeviceConnection {
}
