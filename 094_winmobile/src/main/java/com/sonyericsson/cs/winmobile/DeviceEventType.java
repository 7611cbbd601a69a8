package com.sonyericsson.cs.winmobile;

/**
 * The kind of a {@link DeviceEvent}: a Windows Mobile device was connected or disconnected.
 *
 */
public enum DeviceEventType {
    DEVICE_ADDED, DEVICE_REMOVED
}
