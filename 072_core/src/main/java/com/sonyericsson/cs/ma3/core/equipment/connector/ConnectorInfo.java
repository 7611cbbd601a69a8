/*
 * Equipment that reports its ConnectorType and the list of ConnectorDetails it exposes.
 */
package com.sonyericsson.cs.ma3.core.equipment.connector;

import com.sonyericsson.cs.ma3.core.equipment.Equipment;

import java.util.List;

public interface ConnectorInfo extends Equipment {

    List<ConnectorDetails> getConnectors();

    ConnectorType getType();
}
