package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A device entity of the extended kind, on which sessions run.
 */
public interface ExtendedDevice extends DeviceEntity {
}
