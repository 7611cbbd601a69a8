package com.sonyericsson.cs.ma.fc.core.equipment.connector;

/**
 * A connector on a SEPI port.
 */
public interface SepiPort extends Connector {
}
