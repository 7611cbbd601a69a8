package com.sonyericsson.cs.ma.fc.core.equipment.connector;

/**
 * The kinds of connector a device unit can be reached through.
 */
public enum ConnectorType {

    USB,

    MIS,

    SEPI,

    SEMUTS,

    CARD_SLOT;

}
