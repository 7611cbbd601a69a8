package com.sonyericsson.cs.ma.fc.core.equipment.connector;

/**
 * A connector on a MIS (power switchable) port.
 */
public interface MisPort extends Connector {
}
