package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * The data of a device a session is created for.
 */
public interface DeviceData extends Device {
}
