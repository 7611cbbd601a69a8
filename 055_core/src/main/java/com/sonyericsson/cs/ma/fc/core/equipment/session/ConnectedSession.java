package com.sonyericsson.cs.ma.fc.core.equipment.session;

import com.sonyericsson.cs.ma.fc.core.equipment.connector.Connector;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorInfo;

/**
 * Session information together with its connector.
 *
 */
public interface ConnectedSession {

    /**
     * Gets the state of this session.
     * @return state the state
     */
    public ConnectedSessionState getState();

    /**
     * Gets the deviceUnitSession.
     * @return deviceUnitSession
     */
    public DeviceUnitSession getSession();

    /**
     * Gets the connection.
     * @return connection
     */
    public Connector getConnector();

    /**
     * Gets the info.
     * @return info
     */
    public ConnectorInfo getConnectorInfo();

}
