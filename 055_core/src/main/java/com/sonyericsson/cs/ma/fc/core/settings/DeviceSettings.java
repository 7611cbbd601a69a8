package com.sonyericsson.cs.ma.fc.core.settings;

/**
 * Settings of a device.
 */
public interface DeviceSettings {

}
