/*
 * Pairs a ConnectorInput with the ConnectorInfo on the output side.
 */
package com.sonyericsson.cs.ma3.core.equipment.connector;

public interface ConnectorPair {
    ConnectorInput getInput();

    ConnectorInfo getOutput();
}
