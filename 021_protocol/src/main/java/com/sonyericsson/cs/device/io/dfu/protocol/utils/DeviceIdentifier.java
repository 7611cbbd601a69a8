package com.sonyericsson.cs.device.io.dfu.protocol.utils;

/**
 * The identifiers a DFU device reports; each is found in the identifier text by its name.
 */
public enum DeviceIdentifier {
    SERIAL, MODEL, SOFTWARE_ID, SOFTWARE_VERSION
}
