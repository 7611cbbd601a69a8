package com.sonyericsson.cs.ma3.serviceclient.handlers.api;

/**
 * The message handler of one connected device: what runs the device's services reports to.
 */
public interface DeviceMessageHandler extends MessageHandler, DeviceHandler {
}
