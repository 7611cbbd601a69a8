package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.fc.core.spi.CoreAdapterService;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientConfiguration;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Starts the core adapter bundle: creates the core adapter with the client's configuration and
 * registers it as the {@link CoreAdapterService} through which the client starts, runs and stops
 * the core.
 */
public class Activator implements BundleActivator {

    private CoreAdapter adapter;
    private ServiceRegistration<CoreAdapterService> registration;

    @Override
    public void start(final BundleContext context) throws Exception {
        adapter = new CoreAdapter(ClientConfiguration.getInstance(), false, null);
        registration = context.registerService(CoreAdapterService.class, adapter, null);
    }

    @Override
    public void stop(final BundleContext context) throws Exception {
        if (registration != null) {
            registration.unregister();
            registration = null;
        }
        if (adapter != null) {
            adapter.shutdown(false);
            adapter = null;
        }
    }
}
