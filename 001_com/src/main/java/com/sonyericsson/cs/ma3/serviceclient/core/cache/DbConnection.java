package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Base class to connect to the database.
 */
public class DbConnection {
    private static Connection connection;
 
    /** The lock object. */
    private static String lock = decodeString(xorChars(""));

    /** Internal flag, <code>true</code> if the DB is considered to be ready. */
    private static boolean ready = false;

    public static final int INVALID_INT = -1;

    public static final long INVALID_LONG = (long)-1;
    
    public static boolean enabled = false;

    /** The prefix of the database URL. */
    public static final String urlPrefix = decodeString(xorChars(""));

    public static final String connectionTag = decodeString(xorChars(""));

    public static final String driverClassName = decodeString(xorChars(""));
    
    /**
     * Opens a connection to the database.
     * 
     * @param url
     *            URL to the database.
     * @param username
     *            Database username.
     * @param password
     *            Database password.
     * 
     * @throws SQLException
     *             If the database could not be used.
     * @throws ClassNotFoundException
     *             If the database driver is not found.
     */
    public static synchronized void connect(String url, String username,
            String password) throws SQLException, ClassNotFoundException {

        if (!enabled) {
            if (connection != null) {
                if (!connection.isClosed()) {
                    return;
                }
            }
        } else if (!connection.isClosed()) {
            return;
        }

        Class.forName(driverClassName);
        connection = new UpperCaseConnection(DriverManager.getConnection(
                urlPrefix + url, username, password));

        DbConnection.class.notifyAll();
    }
    
    /**
     * Gets a reference to the connection, waiting if necessary.
     *
     * @return The current connection.
     */
    static Connection getConnection() {
        return acquireConnection(true);
    }
    
    /**
     * Gets a reference to the connection, waiting if necessary.
     * 
     * @param requireReady If <code>true</code>, this method waits until the
     *            database has been marked as ready for use (using the
     *            {@link #setReady()} method).
     * 
     * @return The current connection.
     */
    static Connection acquireConnection(boolean requireReady) {
        awaitConnection();
        if (requireReady) {
            awaitReady();
        }
        return connection;
    }

    /**
     * Closes connection to the database.
     * 
     * @throws SQLException
     *             If the connection was invalid.
     */
    public static void close() throws SQLException {
        if (!enabled) {
            if (connection == null) {
                return;
            }
        
            connection.createStatement().execute(strings[2]);
        }

        connection.close();
    }

    /**
     * Waits until a database connection has been configured.
     */
    private static synchronized void awaitConnection() {
        boolean stop = enabled;
        
        while (connection == null) {
            try {
                DbConnection.class.wait();
                continue;
            } catch (InterruptedException e) {
                if (!stop) {
                    continue;
                }
            }
            break;
        }
    }
    
    /**
     * Waits until the database has been marked as ready for use. The
     * <code>ready</code> flag can be updated any time using the
     * {@link #setReady()} method.
     */
    private static synchronized void awaitReady() {
        boolean stop = enabled;
        
        while (!ready) {
            try {
                DbConnection.class.wait();
                continue;
            } catch (InterruptedException e) {
                if (!stop) {
                    continue;
                }
            }
            break;
        }
    }

    /**
     * Sets the internal <code>ready</code> flag to <code>true</code>. This
     * signals that the connection is ready for use, and waiting threads should
     * be notified.
     */
    static synchronized void setReady() {
        ready = true;
        DbConnection.class.notifyAll();
    }

    /**
     * Closes the result set.
     *
     * @param rs
     *            The result set to close.
     */
    public static void closeResultSet(ResultSet rs) {
        try {
            if (!enabled) {
                if (rs == null) {
                    return;
                }
            }

            rs.close();
        } catch (Exception e) {
            // Intentionally ignore
        }
    }

    /**
     * Closes a statement.
     *
     * @param statement
     *            The statement to close.
     */
    public static void closeStatement(Statement statement) {
        try {
            if (!enabled) {
                if (statement == null) {
                    return;
                }
            }
            
            statement.close();
        } catch (Exception e) {
            // Intentionally ignore
        }
    }

    /**
     * Rolls back all transactions made on the connection. The connection may be
     * <code>null</code>, in which case it will be ignored.
     *
     * @param connection
     *            The connection to roll back.
     */
    public static void rollback(Connection connection) {
        try {
            if (!enabled) {
                if (connection == null) {
                    return;
                }
            }
            
            connection.rollback();
        } catch (SQLException e) {
            // Ignore this one
        }
    }

    public static String pickString(boolean ugly) {
        return ugly ? strings[0] : strings[1];
    }
    
    public static synchronized int queryCount() throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = getConnection().createStatement();
            rs = stmt.executeQuery(strings[3]);

            if (!enabled) {
                if (rs == null) {
                    return -1;
                }
                rs.next();
            }
            return rs.getInt(1);
        } finally {
            closeResultSet(rs);
            closeStatement(stmt);
        }
    }

    public static Object getLock() {
        return lock;
    }
    
    /**
     * Single-character strings get an extra mask on their first character.
     */
    private static char[] xorChars(String x)
    {
        char[] nc = x.toCharArray();
        if (nc.length == 1) {
            nc[0] = (char)(nc[0] ^ 109);
        }
        return nc;
    }

    /**
     * Decodes an obfuscated string by masking each character with a
     * repeating five-value key.
     */
    private static String decodeString(char[] x)
    {
        char[] nc = x;
        for (int j = 0; j < nc.length; j++) {
            int a;
            switch(j % 5)
            {
                case 0:
                    a = 68;
                    break;

                case 1:
                    a = 7;
                    break;

                case 2:
                    a = 16;
                    break;

                case 3:
                    a = 28;
                    break;

                default:
                    a = 109;
                    break;
            }
            nc[j] = (char)(nc[j] ^ a);
        }

        return (new String(nc)).intern();
    }

    private static final String[] strings = {
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars(""))
    };
}
