package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * The data of a device on a USB port.
 */
public interface UsbDeviceData extends DeviceData, UsbDevice {
}
