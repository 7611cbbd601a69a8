package com.sonyericsson.cs.ma3.core.localdb;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** Closes statements and result sets quietly. */
final class DbUtils {

    private DbUtils() {
    }

    /** Closes a statement; null is ignored. */
    static void close(final Statement statement) {
        closeStatement(statement);
    }

    /** Closes a result set; null is ignored. */
    static void close(final ResultSet resultSet) {
        closeResultSet(resultSet);
    }

    /** Closes a statement; null is ignored, a failure is dropped. */
    static void closeStatement(final Statement statement) {
        try {
            if (statement != null) {
                statement.close();
            }
        } catch (SQLException e) {
            // nothing left to release
        }
    }

    /** Closes a result set; null is ignored, a failure is dropped. */
    static void closeResultSet(final ResultSet resultSet) {
        try {
            if (resultSet != null) {
                resultSet.close();
            }
        } catch (SQLException e) {
            // nothing left to release
        }
    }
}
