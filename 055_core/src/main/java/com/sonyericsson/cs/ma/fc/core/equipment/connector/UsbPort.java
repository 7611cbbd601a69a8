package com.sonyericsson.cs.ma.fc.core.equipment.connector;

/**
 * A connector on a USB port.
 */
public interface UsbPort extends Connector {
}
