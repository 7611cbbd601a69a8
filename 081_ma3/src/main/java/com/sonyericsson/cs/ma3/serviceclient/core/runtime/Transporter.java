package com.sonyericsson.cs.ma3.serviceclient.core.runtime;

/**
 * Holds how the client presents itself on every call to the server.
 */
public final class Transporter {

    private static volatile ConnectionProperties connectionProperties;

    private Transporter() {
    }

    public static void setConnectionProperties(final ConnectionProperties properties) {
        connectionProperties = properties;
    }

    /**
     * @return how the client presents itself, or null before the start set it
     */
    public static ConnectionProperties getConnectionProperties() {
        return connectionProperties;
    }
}
