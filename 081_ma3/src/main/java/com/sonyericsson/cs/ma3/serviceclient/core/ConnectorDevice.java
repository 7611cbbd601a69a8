package com.sonyericsson.cs.ma3.serviceclient.core;

/**
 * A device as the connection reports it: its id, its type and the connector device it is attached through.
 */
public interface ConnectorDevice extends Device {

    /**
     * @return the type of the device
     */
    int getType();

    /**
     * @return the connector device this device is attached through, or null if it is attached directly
     */
    @Override
    ConnectorDevice getConnectorDevice();
}
