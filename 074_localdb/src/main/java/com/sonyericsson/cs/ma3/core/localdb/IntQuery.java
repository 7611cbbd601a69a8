package com.sonyericsson.cs.ma3.core.localdb;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

/** Runs a query and collects one integer column of all rows. */
final class IntQuery {

    private IntQuery() {
    }

    /**
     * Runs the query and returns the values of the given column.
     *
     * @param query the query
     * @param column the column index, 1 based
     * @return the values, empty when no row matches
     * @throws SQLException in case of errors
     */
    static int[] queryInts(final String query, final int column) throws SQLException {
        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            statement = LocalDbBase.getConnection().prepareStatement(query);
            rs = statement.executeQuery();
            int[] values = new int[16];
            int count = 0;
            while (rs.next()) {
                if (count == values.length) {
                    values = Arrays.copyOf(values, count * 2);
                }
                values[count++] = rs.getInt(column);
            }
            return Arrays.copyOf(values, count);
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(statement);
        }
    }
}
