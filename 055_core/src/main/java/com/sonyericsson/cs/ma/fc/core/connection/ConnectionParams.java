package com.sonyericsson.cs.ma.fc.core.connection;

/**
 * Parameters of a connection to a device.
 */
public interface ConnectionParams {

}
