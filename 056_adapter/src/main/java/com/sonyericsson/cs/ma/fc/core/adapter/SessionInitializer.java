package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientConfiguration;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientConfigurationHolder;

/**
 * Initialises a new session of the core: the session works with the client's configuration.
 */
class SessionInitializer implements Runnable {

    private final ClientConfiguration configuration;

    /**
     * @param configuration the client's configuration
     */
    SessionInitializer(final ClientConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void run() {
        ClientConfigurationHolder.setConfiguration(configuration);
    }
}
