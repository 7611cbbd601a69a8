package com.sonyericsson.cs.ma.fc.core.profile;

/**
 * Profile of a device.
 */
public interface DeviceProfile {

}
