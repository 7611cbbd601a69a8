package com.sonyericsson.cs.ma.fc.core.equipment.connector;

import com.sonyericsson.cs.ma.domain.product.SocketType;
import com.sonyericsson.cs.ma.fc.core.equipment.unit.DeviceUnit;

/**
 * Busi interface representing info and properties
 * that are associated with a connector.
 */
public interface ConnectorInfo {

    /**
     * Get the Device Unit.
     * @return the du
     */
    public DeviceUnit getDeviceUnit();

    /**
     * Get the name of the connector.
     * @return the name
     */
    public String getName();

    /**
     * Get the connected product.
     * @return the connected product
     */
    public SocketType getProduct();

}
