package com.sonyericsson.cs.ma.fc.core.equipment.connector;

/**
 * Specialization of Connector interface, which also does Refresh.
 *
 */
public interface PollableConnector extends Connector, Refreshable {


}
