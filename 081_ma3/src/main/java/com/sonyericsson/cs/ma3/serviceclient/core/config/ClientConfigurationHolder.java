/*
 * Holds the configuration the core reads, which starts as the ClientConfiguration singleton and
 * can be replaced.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

/**
 * Holds the configuration the core was opened with.
 */
public final class ClientConfigurationHolder {

    /**
     * Volatile, so a configuration set on one thread is seen by later readers on any thread.
     */
    private static volatile ClientConfiguration configuration = ClientConfiguration.getInstance();

    private ClientConfigurationHolder() {
    }

    public static void setConfiguration(final ClientConfiguration newConfiguration) {
        configuration = newConfiguration;
    }

    public static ClientConfiguration getConfiguration() {
        return configuration;
    }
}
