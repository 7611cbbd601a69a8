package com.sonyericsson.cs.ma.fc.core.equipment.connector;

/**
 * A connector that can be switched between a UART and a USB link to the device.
 */
public interface SwitchableConnector extends Connector {

    /**
     * @param uart true for the UART link, false for USB
     */
    void setUartMode(boolean uart);
}
