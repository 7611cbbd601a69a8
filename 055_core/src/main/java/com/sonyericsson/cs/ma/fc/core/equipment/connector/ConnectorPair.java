package com.sonyericsson.cs.ma.fc.core.equipment.connector;

/**
 * Pair of a Connector, connected to its DeviceUnit.
 *
 */
public interface ConnectorPair {

    /**
     * Get the primary connector.
     * @return the primary connector
     */
    PrimaryConnector getPrimary();

    /**
     * Get the secondary Connector.
     * @return the secondary connector
     */
    public Connector getSecondary();

}
