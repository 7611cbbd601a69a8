package com.sonyericsson.cs.comm.net;

/**
 * Address of a device on its connection.
 */
public interface DeviceAddress {

}
