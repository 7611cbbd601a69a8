package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * The data of a device a session is created for: a device entity.
 */
public interface DeviceData extends DeviceEntity {
}
