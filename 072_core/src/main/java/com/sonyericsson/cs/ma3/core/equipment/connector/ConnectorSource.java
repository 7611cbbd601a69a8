/*
 * Supplies the current connectors and their connector types. ConnectorListener callbacks can be
 * registered with it and removed again.
 */
package com.sonyericsson.cs.ma3.core.equipment.connector;

import java.util.List;

public interface ConnectorSource {
    List<ConnectorInfo> getConnectors();

    List<ConnectorType> getConnectorTypes();
    
    void addListener(ConnectorListener listener);

    void removeListener(ConnectorListener listener);
}
