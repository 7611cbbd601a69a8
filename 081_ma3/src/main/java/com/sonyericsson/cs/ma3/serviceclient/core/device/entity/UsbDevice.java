package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A device on a USB port.
 */
public interface UsbDevice extends ConnectorDevice {
}
