/*
 * Pairs a service list with a ServiceType. Unlike ServiceGroup, the list is stored and returned as
 * the same reference, with no copy and no read-only wrapper.
 */
package com.sonyericsson.cs.ma3.core.service;

import java.util.List;

/**
 * A list of services together with their service type.
 *
 */
public class ServiceSelection {
    private final List<Service> services;

    private final ServiceType type;

    public ServiceSelection(List<Service> services, ServiceType type) {
        this.services = services;
        this.type = type;
    }

    public List<Service> getServices() {
        return services;
    }

    public ServiceType getType() {
        return type;
    }
}
