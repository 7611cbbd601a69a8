package com.sonyericsson.cs.ma.fc.core.equipment.connector;

/**
 * The primary Connector of a {@link ConnectorPair}.
 */
public interface PrimaryConnector extends Connector {

}
