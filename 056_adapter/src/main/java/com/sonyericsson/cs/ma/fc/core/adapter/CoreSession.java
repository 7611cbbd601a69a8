package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.fc.core.adapter.clientevent.report.ClientEventSummary;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.ConnectorRegistry;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.SessionRegistry;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.ServiceUtil;
import com.sonyericsson.cs.ma.fc.core.api.DeviceManagerFacade;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorManager;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionHub;
import com.sonyericsson.cs.ma.fc.core.spi.DownloadSession;
import com.sonyericsson.cs.ma3.serviceclient.core.api.ServiceConnector;

import org.osgi.framework.ServiceRegistration;

/**
 * The session of the core's device work, from runDownload to shutdown: the connectors and device
 * units found, the listener that turns tracked devices into them, and the connector to the service
 * server that the session holds. While it lasts, the connectors and the device units are offered as the
 * ConnectorManager and SessionHub services, and the tracking of the devices as the DeviceManagerFacade service
 * (the clients of the core look them up there).
 */
class CoreSession implements DownloadSession {

    private final ConnectorRegistry connectors;
    private final DeviceSessionListener listener;
    private final ServiceConnector resources;
    private final ClientEventSummary summary;
    private final ServiceRegistration<ConnectorManager> connectorService;
    private final ServiceRegistration<SessionHub> sessionService;
    private final ServiceRegistration<DeviceManagerFacade> deviceService;

    /**
     * @param connectors the connectors found
     * @param sessions the device units found
     * @param listener turns tracked devices into connectors and device units
     * @param resources the connector to the service server
     * @param devices activates and deactivates the tracking of the devices
     */
    CoreSession(final ConnectorRegistry connectors, final SessionRegistry sessions,
            final DeviceSessionListener listener, final ServiceConnector resources, final DeviceManagerFacade devices) {
        this.connectors = connectors;
        this.listener = listener;
        this.resources = resources;
        this.summary = new ClientEventSummary();
        this.connectorService = ServiceUtil.registerService(connectors, ConnectorManager.class);
        this.sessionService = ServiceUtil.registerService(sessions, SessionHub.class);
        this.deviceService = ServiceUtil.registerService(devices, DeviceManagerFacade.class);
    }

    /**
     * Ends the session: the connectors and device units are no longer offered as services and the
     * connectors are forgotten.
     */
    void terminate() {
        listener.unregister();
        if (connectorService != null) {
            connectorService.unregister();
        }
        if (sessionService != null) {
            sessionService.unregister();
        }
        if (deviceService != null) {
            deviceService.unregister();
        }
        connectors.clear();
    }

    /**
     * @return the summary of the client's events in this session
     */
    ClientEventSummary getClientEventSummary() {
        return summary;
    }

    /**
     * @return the connector to the service server that the session holds
     */
    ServiceConnector getResources() {
        return resources;
    }
}
