package com.sonyericsson.cs.ma.fc.domain.state;

/**
 * The status of a device unit.
 */
public enum DeviceStatus {
}
