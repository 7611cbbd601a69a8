package com.sonyericsson.cs.ma3.serviceclient.core.runtime;

import com.sonyericsson.cs.ma3.serviceclient.core.ClientService;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceManager;
import com.sonyericsson.cs.ma3.serviceclient.core.services.ServiceRegistry;

/**
 * Makes the service client of the application and registers it, so that the service manager shuts it down.
 */
public class ServiceFactory {

    private final ServiceRegistry registry;

    /**
     * @param registry where the services made are registered; the service manager takes it
     */
    public ServiceFactory(final ServiceRegistry registry) {
        this.registry = registry;
        ServiceManager.getInstance().setRegistry(registry);
    }

    /**
     * @param properties how the client presents itself to the server
     * @return the new service client, registered
     */
    public ClientService createClientService(final ConnectionProperties properties) {
        Transporter.setConnectionProperties(properties);
        final ClientService service = new ClientService(properties);
        registry.register(service);
        return service;
    }
}
