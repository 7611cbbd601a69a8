package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * Identifies a device entity, the connector it is plugged into.
 */
public interface EntityToken extends ConnectorDevice {
}
