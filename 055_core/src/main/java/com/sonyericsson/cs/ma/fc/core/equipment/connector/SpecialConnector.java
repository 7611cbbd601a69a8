package com.sonyericsson.cs.ma.fc.core.equipment.connector;

/**
 * 
 * Special Connector, not ChannelConnector.
 *
 */
public interface SpecialConnector extends Connector {

}
