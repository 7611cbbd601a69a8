package com.sonyericsson.cs.network.connection;

/**
 * Hands out the connection manager and sets the listener that its connections report to.
 */
public final class ConnectionManagerFactory {

    private static final ConnectionManagerFactory INSTANCE = new ConnectionManagerFactory();

    private ConnectionManagerFactory() {
    }

    public static ConnectionManagerFactory getInstance() {
        return INSTANCE;
    }

    public void setListener(final ConnectionListener listener) {
        ConnectionManager.getInstance().setListener(listener);
    }

    public ConnectionManager getConnectionManager() {
        return ConnectionManager.getInstance();
    }
}
