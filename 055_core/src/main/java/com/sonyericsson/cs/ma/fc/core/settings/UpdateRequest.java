package com.sonyericsson.cs.ma.fc.core.settings;

/**
 * A request to update a device.
 */
public interface UpdateRequest {

}
