package com.sonyericsson.cs.ma3.serviceclient.handlers.api;

/**
 * The handler the workbench holds for one connected device.
 */
public interface DeviceHandler {
}
