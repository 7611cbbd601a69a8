package com.sonyericsson.cs.ma3.serviceclient.core;

import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController;
import com.sonyericsson.cs.ma3.serviceclient.core.services.ServiceRegistry;

/**
 * Starts and shuts down the core's services: the service clients the application made and the device manager.
 */
public final class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    private ServiceRegistry registry = new ServiceRegistry();

    private boolean started;

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param registry the service clients the application made
     */
    public synchronized void setRegistry(final ServiceRegistry registry) {
        this.registry = registry;
    }

    /**
     * Marks the services started once the workbench is up.
     */
    public synchronized void start() {
        started = true;
    }

    /**
     * @return whether the services were started and not shut down since
     */
    public synchronized boolean isStarted() {
        return started;
    }

    /**
     * Shuts every service client down and stops the device manager.
     */
    public synchronized void shutdown() {
        started = false;
        for (ClientService service : registry.getServices()) {
            service.shutdown();
        }
        DeviceManagerController.deactivate();
    }
}
