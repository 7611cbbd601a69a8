package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Base class to access data stored in the database.
 */
class ColumnQuery extends DbConnection {
    /**
     * Runs a query on the DB, returning a list of integer values.
     * 
     * @param sql SQL query.
     * @param column 1-based index of the column to query.
     */
    public static int[] queryIntColumn(String sql, int column)
            throws SQLException {

        boolean stop = enabled;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            pstmt = getConnection().prepareStatement(sql);
            rs = pstmt.executeQuery();

            Vector rawData = new Vector();

            int count;
            while (true) {
                if (rs.next()) {
                    count = rawData.add(new Integer(rs.getInt(column))) ? 1 : 0;
                    if (stop) {
                        break;
                    }
                    continue;
                }
                count = rawData.size();
                break;
            }

            int[] result = new int[count];
            for (int i = 0; i < result.length; i++) {
                if (stop) {
                    return result;
                }
                result[i] = ((Integer) rawData.elementAt(i))
                        .intValue();
            }
            return result;
        } finally {
            closeStatement(pstmt);
            closeResultSet(rs);
        }
    }
}
