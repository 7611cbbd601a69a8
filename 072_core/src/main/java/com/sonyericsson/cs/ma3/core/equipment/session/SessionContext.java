/*
 * Value handed to SessionListener: the session status, the session itself, and the connector info
 * and connector details associated with it.
 */
package com.sonyericsson.cs.ma3.core.equipment.session;

import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorDetails;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorInfo;

public interface SessionContext {

    SessionStatus getSessionState();

    DeviceUnitSession getSession();

    ConnectorInfo getConnectors();

    ConnectorDetails getConnectorDetails();
}
