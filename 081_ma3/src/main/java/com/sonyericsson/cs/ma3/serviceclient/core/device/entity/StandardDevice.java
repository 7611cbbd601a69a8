package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A device entity of the standard kind, on which sessions run.
 */
public interface StandardDevice extends DeviceEntity {
}
