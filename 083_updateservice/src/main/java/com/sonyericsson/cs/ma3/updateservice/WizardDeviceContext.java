package com.sonyericsson.cs.ma3.updateservice;

import com.sonyericsson.cs.ma.fc.core.adapter.internal.ServiceUtil;
import com.sonyericsson.cs.ma.fc.core.config.ConfigStore;
import com.sonyericsson.cs.ma.fc.core.device.DeviceContext;
import com.sonyericsson.cs.ma.fc.core.device.FlagSet;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorManager;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionHub;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionManager;
import com.sonyericsson.cs.ma.fc.core.services.ServiceFinder;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;

import java.util.List;

/**
 * The device context the wizard's steps work in: the core's services (the device tracking, the connectors, the
 * device unit sessions, the connection instructions, the products, the release notes) as the core registers them
 * in the OSGi service registry, and the product chosen in the wizard.
 */
public final class WizardDeviceContext implements DeviceContext {

    private final UpdateFlow flow;

    /**
     * @param flow the wizard's update flow, which holds the chosen product
     */
    public WizardDeviceContext(final UpdateFlow flow) {
        this.flow = flow;
    }

    @Override
    public boolean isConnected() {
        final SessionHub session = getSession();
        return session != null && !session.getDeviceUnits().isEmpty();
    }

    @Override
    public ConnectorManager getConnector() {
        return getService(ConnectorManager.class);
    }

    @Override
    public SessionHub getSession() {
        return getService(SessionHub.class);
    }

    @Override
    public Product getProduct() {
        return flow.getProduct();
    }

    /**
     * @return the first service of the type that is registered, or null if none is
     */
    @Override
    public <T> T getService(final Class<T> type) {
        final List<T> services = ServiceUtil.getServices(type);
        return services == null || services.isEmpty() ? null : services.get(0);
    }

    @Override
    public SessionManager getSessionState() {
        return getService(SessionManager.class);
    }

    @Override
    public ConfigStore getConfig() {
        return getService(ConfigStore.class);
    }

    @Override
    public FlagSet getFlags() {
        return getService(FlagSet.class);
    }

    @Override
    public ServiceFinder getServiceFinder() {
        return getService(ServiceFinder.class);
    }
}
