package com.sonyericsson.cs.ma.fc.core.equipment.connector;

/**
 * A connector on a SEMUTS port.
 */
public interface SemutsPort extends Connector {
}
