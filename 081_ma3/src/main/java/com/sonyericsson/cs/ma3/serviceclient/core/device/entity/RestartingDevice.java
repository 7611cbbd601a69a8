package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A device that restarts during a service and is kept by its location meanwhile.
 */
public interface RestartingDevice extends DeviceReference {
}
