package com.sonyericsson.cs.ma.fc.core.settings;

/**
 * State of the connection to a device.
 */
public interface ConnectionState {

}
