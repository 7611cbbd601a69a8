/*
 * Keeps the registered service clients in order behind one lock: register appends, with duplicates
 * kept, and getServices hands back a snapshot.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.services;

import com.sonyericsson.cs.ma3.serviceclient.core.ClientService;

import java.util.ArrayList;
import java.util.List;

/**
 * The service clients the application made.
 */
public class ServiceRegistry {

    private final List<ClientService> services = new ArrayList<ClientService>();

    public synchronized void register(final ClientService service) {
        services.add(service);
    }

    /**
     * @return the registered service clients
     */
    public synchronized List<ClientService> getServices() {
        // A copy, so callers can loop over or change it while other threads register.
        return new ArrayList<ClientService>(services);
    }
}
