/*
 * Gives access to the resources that belong to one device: its connection state, connector,
 * session hub, session manager, product, configuration, flag set and service finder. getService
 * looks up a service by its class and returns it typed as that class, so callers need no cast.
 */
package com.sonyericsson.cs.ma.fc.core.device;

import com.sonyericsson.cs.ma.fc.core.config.ConfigStore;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorManager;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionHub;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionManager;
import com.sonyericsson.cs.ma.fc.core.services.ServiceFinder;
import com.sonyericsson.cs.ma.fc.domain.product.Product;

/**
 * Device context interface. Keeps various resources etc belonging to a device.
 * 
 */
public interface DeviceContext {

    boolean isConnected();

    ConnectorManager getConnector();

    SessionHub getSession();

    Product getProduct();

    <T> T getService(Class<T> type);

    SessionManager getSessionState();

    ConfigStore getConfig();

    FlagSet getFlags();

    ServiceFinder getServiceFinder();
}
