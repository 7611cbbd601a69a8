package com.sonyericsson.cs.ma3.core.localdb;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** Base class for local database classes. */
public abstract class LocalDbBase {

    /** Default error value. */
    public static final int NONE = -1;

    public static int counter;

    private static final String QUERY;

    static {
        // Unmask the obfuscated string
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        QUERY = new String(chars).intern();
    }

    /** Returns a database connection. */
    static Connection getConnection() {
        return ConnectionProvider.getConnection();
    }

    /** Returns the sync lock. */
    static Object getLock() {
        return ConnectionProvider.getLock();
    }

    /** Runs the class query and returns the integer in the first column of the first row. */
    static synchronized int countRows() throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = getConnection().createStatement();
            rs = stmt.executeQuery(QUERY);
            if (rs == null) {
                return NONE;
            }
            rs.next();
            return rs.getInt(1);
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(stmt);
        }
    }
}
