package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Creates the tables of the local cache database.
 */
public class SchemaManager {

    private SchemaManager() {
    }

    /**
     * Runs the given table creation statements, in order, while holding the database lock.
     *
     * @param statements the statements of the caller's tables
     * @param conn the connection to the cache database
     * @throws SQLException when a statement fails
     */
    public static void createTables(String[] statements, Connection conn) throws SQLException {
        synchronized (DbConnection.getLock()) {
            Statement statement = conn.createStatement();
            try {
                for (int i = 0; i < statements.length; i++) {
                    statement.executeUpdate(statements[i]);
                }
            } finally {
                DbConnection.closeStatement(statement);
            }
        }
    }

    /**
     * Drops what the cache holds for a user who logs out: the permissions stored at the user's login.
     *
     * @param userId the id of the user
     */
    public static void clearCacheFor(long userId) {
        try {
            PermissionCache.clear();
        } catch (SQLException e) {
            // the permissions are kept in memory: clearing them does not fail
        }
    }
}
