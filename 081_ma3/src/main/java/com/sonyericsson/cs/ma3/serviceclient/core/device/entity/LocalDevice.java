package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A device attached to this machine.
 */
public interface LocalDevice {
}
