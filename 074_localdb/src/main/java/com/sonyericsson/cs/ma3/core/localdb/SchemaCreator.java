package com.sonyericsson.cs.ma3.core.localdb;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/** Runs the table creation statements of the table classes. */
final class SchemaCreator {

    private SchemaCreator() {
    }

    /**
     * Executes the statements in order on the connection while holding the database lock.
     *
     * @param statements the statements
     * @param connection the connection
     * @throws SQLException if one fails
     */
    static void executeAll(final String[] statements, final Connection connection) throws SQLException {
        synchronized (LocalDbBase.getLock()) {
            Statement statement = connection.createStatement();
            try {
                for (String sql : statements) {
                    statement.executeUpdate(sql);
                }
            } finally {
                DbUtils.closeStatement(statement);
            }
        }
    }
}
