package com.sonyericsson.cs.ma.fc.core.equipment.session;

/**
 * What happened to a connected session: its device unit came or went.
 */
public enum ConnectedSessionState {

    DEVICE_UNIT_ADDED,

    DEVICE_UNIT_REMOVED;

}
