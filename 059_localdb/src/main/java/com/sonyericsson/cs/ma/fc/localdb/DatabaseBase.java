package com.sonyericsson.cs.ma.fc.localdb;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Base of the local database stores: the one shared connection, the lock that keeps a write and
 * the read of its generated id together, and that generated id. The code that opens the database
 * hands in the connection and the query its engine answers with the id of the last insert.
 */
public class DatabaseBase {

    public static int rewriteCount;

    private static final Object LOCK = new Object();

    private static Connection connection;

    private static String lastInsertIdQuery;

    /**
     * Makes the stores use an open database.
     *
     * @param openConnection the connection to the local database.
     * @param identityQuery the query that returns the id the last insert generated.
     */
    public static synchronized void open(final Connection openConnection, final String identityQuery) {
        connection = openConnection;
        lastInsertIdQuery = identityQuery;
    }

    /**
     * @return the connection to the local database.
     * @throws IllegalStateException if the database is not open.
     */
    static synchronized Connection getConnection() {
        if (connection == null) {
            throw new IllegalStateException("The local database is not open");
        }
        return connection;
    }

    static Object getLock() {
        return LOCK;
    }

    /**
     * @return the id that the last insert on the connection generated.
     * @throws SQLException if the database fails.
     */
    static int getLastInsertId() throws SQLException {
        final Statement statement = getConnection().createStatement();
        try {
            final ResultSet result = statement.executeQuery(lastInsertIdQuery);
            result.next();
            return result.getInt(1);
        } finally {
            statement.close();
        }
    }
}
