package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * The serial connector box.
 */
public interface SepiDevice extends ConnectorDevice {

    /**
     * Make the connector ready for a phone.
     */
    void activate();
}
