package com.sonyericsson.cs.device.io.a2;

/**
 * The A2 device models that the handshake tells apart.
 */
public enum DeviceModel {
    DB2010, DB2012, DB2020, LITHIUM
}
