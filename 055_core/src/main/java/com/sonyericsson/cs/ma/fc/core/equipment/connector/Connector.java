package com.sonyericsson.cs.ma.fc.core.equipment.connector;

import com.sonyericsson.cs.ma.fc.core.equipment.Equipment;

/**
 * Connector interface, can be used to represent different kind of connection points like
 * ports or other channels that can be used to communicate with a device.
 *
 */
public interface Connector extends Equipment {

    /**
     * Get the type for this connector.
     * @return the type
     */
    public ConnectorType getType();

    /**
     * Get the ConnectorInfo.
     * @return the info
     */
    public ConnectorInfo getInfo();

}
