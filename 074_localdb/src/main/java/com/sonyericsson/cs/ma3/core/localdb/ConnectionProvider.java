package com.sonyericsson.cs.ma3.core.localdb;

import java.sql.Connection;

/**
 * Holds the connection to the local database that the table classes share, and the lock that
 * serialises writes on it. The connection is handed in by whoever opens the database.
 */
public final class ConnectionProvider {

    private static final Object LOCK = new Object();

    private static Connection connection;

    private ConnectionProvider() {
    }

    /**
     * Sets the connection that the table classes use.
     *
     * @param aConnection the open connection
     */
    public static synchronized void setConnection(final Connection aConnection) {
        connection = aConnection;
    }

    /**
     * Returns the shared connection.
     *
     * @return the connection
     * @throws IllegalStateException if no connection has been set
     */
    public static synchronized Connection getConnection() {
        if (connection == null) {
            throw new IllegalStateException("local database not open");
        }
        return connection;
    }

    /** Returns the lock held while writing. */
    public static Object getLock() {
        return LOCK;
    }
}
