package com.sonyericsson.cs.ma3.serviceclient.core;

/**
 * The connection or disconnection of a device, handed to the workbench with the device it concerns.
 */
public interface ConnectionEvent extends ConnectorDevice {
}
