package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * The USB service cable connector.
 */
public interface SemutsDevice extends ConnectorDevice {

    /**
     * Make the connector ready for a phone.
     */
    void activate();
}
