package com.sonyericsson.cs.devicemanager.api;

/**
 * The information about one device instance that the device instance services collect.
 */
public class DeviceInstanceInfo {
}
