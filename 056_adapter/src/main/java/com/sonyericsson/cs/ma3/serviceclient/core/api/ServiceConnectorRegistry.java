package com.sonyericsson.cs.ma3.serviceclient.core.api;

/**
 * Holds the {@link ServiceConnector} of the running core.
 */
public final class ServiceConnectorRegistry {

    private static ServiceConnector connector;

    private ServiceConnectorRegistry() {
    }

    /**
     * @param serviceConnector the connector of the running core
     */
    public static synchronized void setConnector(final ServiceConnector serviceConnector) {
        connector = serviceConnector;
    }
}
