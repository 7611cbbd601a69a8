package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.clientevent.report.ClientEventSummary;
import com.sonyericsson.cs.ma.fc.core.adapter.dispatch.DeviceTracker;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.ConnectorRegistry;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.SessionRegistry;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.ServiceUtil;
import com.sonyericsson.cs.ma.fc.core.adapter.update.ReleaseNotesSource;
import com.sonyericsson.cs.ma.fc.core.adapter.update.ServiceSearch;
import com.sonyericsson.cs.ma.fc.core.api.DeviceListener;
import com.sonyericsson.cs.ma.fc.core.api.DeviceManagerFacade;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorManager;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionHub;
import com.sonyericsson.cs.ma.fc.core.releasenotes.ReleaseNotesService;
import com.sonyericsson.cs.ma.fc.core.services.ServiceFinder;
import com.sonyericsson.cs.ma.fc.core.spi.DownloadSession;
import com.sonyericsson.cs.ma3.serviceclient.core.api.ServiceConnector;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.ConnectionSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.ServiceRegistration;

/**
 * The session of the core's device work, from runDownload to shutdown: the connectors and device
 * units found, the listener that turns tracked devices into them, and the connector to the service
 * server that the session holds. While it lasts, the connectors and the device units are offered as the
 * ConnectorManager and SessionHub services, the tracking of the devices as the DeviceManagerFacade service, and the
 * search for services and their release notes as the ServiceFinder and ReleaseNotesService services (the clients of
 * the core look them up there).
 */
class CoreSession implements DownloadSession {

    private final ConnectorRegistry connectors;
    private final DeviceSessionListener listener;
    private final ServiceConnector resources;
    private final ClientEventSummary summary;
    private final List<ServiceRegistration<?>> services = new ArrayList<ServiceRegistration<?>>();

    /**
     * @param connectors the connectors found
     * @param sessions the device units found
     * @param listener turns tracked devices into connectors and device units
     * @param resources the connector to the service server
     */
    CoreSession(final ConnectorRegistry connectors, final SessionRegistry sessions,
            final DeviceSessionListener listener, final ServiceConnector resources) {
        this.connectors = connectors;
        this.listener = listener;
        this.resources = resources;
        this.summary = new ClientEventSummary();
        offer(connectors, ConnectorManager.class);
        offer(sessions, SessionHub.class);
        DeviceManagerController.setTracking(new DeviceTracker(listener), ConnectionSettings.getDefault());
        offer(new DeviceManagerAdapter(listener, new DefaultActivationPreferences(), new DeniedDeviceLogger(),
                connectors), DeviceManagerFacade.class);
        offer(new ServiceSearch(), ServiceFinder.class);
        offer(new ReleaseNotesSource(), ReleaseNotesService.class);
    }

    private <T> void offer(final T service, final Class<T> type) {
        final ServiceRegistration<T> registration = ServiceUtil.registerService(service, type);
        if (registration != null) {
            services.add(registration);
        }
    }

    /**
     * Ends the session: its services are no longer offered and the connectors are forgotten.
     */
    void terminate() {
        listener.unregister();
        for (final ServiceRegistration<?> registration : services) {
            registration.unregister();
        }
        services.clear();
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

    /**
     * The activation preferences of the core's device tracking. No file or setting of the client names where a
     * blocked tracking or a static equipment would be stored, so they stay at their defaults: the tracking may be
     * activated and the equipment is not static; there is nothing to clear.
     */
    private static final class DefaultActivationPreferences implements ActivationPreferences {

        @Override
        public boolean isBlocked() {
            return false;
        }

        @Override
        public boolean isStaticEquipment() {
            return false;
        }

        @Override
        public void reset() {
        }
    }

    /**
     * The listener of the core's device tracking: each device the activation filter denies is logged (no step of
     * the clients names anything else to do with it).
     */
    private static final class DeniedDeviceLogger implements DeviceListener {

        private final LoggerInterface log = LoggingHandler.createLogger();

        @Override
        public void deviceDenied(final DeviceNode device) {
            log.info("device not tracked: " + device);
        }
    }
}
