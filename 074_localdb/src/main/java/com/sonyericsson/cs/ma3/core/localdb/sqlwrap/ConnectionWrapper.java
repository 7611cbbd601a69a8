/*
 * Forwards each Connection method to the connection passed in at construction and returns its
 * result unchanged, so a subclass can override only the calls it wants to change and inherit plain
 * forwarding for the rest. The class is abstract although it declares no abstract method, so it
 * can only be created through a subclass. The wrapper keeps no state of its own: transaction,
 * autocommit, read-only and closed state read through it are those of the wrapped connection, and
 * exceptions from it pass through unchanged.
 */
package com.sonyericsson.cs.ma3.core.localdb.sqlwrap;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/** A {@link Connection} that hands every call on to another connection. */
public abstract class ConnectionWrapper implements Connection {

    /** The connection that does the work. */
    protected final Connection connection;

    /**
     * @param aConnection the connection that does the work
     */
    public ConnectionWrapper(final Connection aConnection) {
        // No null check is made here, so a null connection is stored as is and the first forwarded
        // call then throws NullPointerException.
        connection = aConnection;
    }

    /**
     * Aborts the wrapped connection with the caller's executor; the wrapper holds nothing else to
     * release.
     */
    @Override
    public void abort(final Executor arg0) throws SQLException {
        connection.abort(arg0);
    }

    @Override
    public void clearWarnings() throws SQLException {
        connection.clearWarnings();
    }

    /**
     * Closing the wrapper closes the wrapped connection as well, so whoever holds the wrapper ends
     * the use of the inner connection too.
     */
    @Override
    public void close() throws SQLException {
        connection.close();
    }

    /**
     * Commits on the wrapped connection, so work done through statements made by this wrapper and
     * work done on the inner connection directly is committed together.
     */
    @Override
    public void commit() throws SQLException {
        connection.commit();
    }

    @Override
    public Array createArrayOf(final String arg0, final Object[] arg1) throws SQLException {
        return connection.createArrayOf(arg0, arg1);
    }

    @Override
    public Blob createBlob() throws SQLException {
        return connection.createBlob();
    }

    @Override
    public Clob createClob() throws SQLException {
        return connection.createClob();
    }

    @Override
    public NClob createNClob() throws SQLException {
        return connection.createNClob();
    }

    @Override
    public SQLXML createSQLXML() throws SQLException {
        return connection.createSQLXML();
    }

    /**
     * Statements come straight from the wrapped connection and are returned unwrapped; a subclass
     * that wants to intercept statement calls has to override this and each of the other create
     * and prepare methods.
     */
    @Override
    public Statement createStatement() throws SQLException {
        return connection.createStatement();
    }

    @Override
    public Statement createStatement(final int arg0, final int arg1, final int arg2) throws SQLException {
        return connection.createStatement(arg0, arg1, arg2);
    }

    @Override
    public Statement createStatement(final int arg0, final int arg1) throws SQLException {
        return connection.createStatement(arg0, arg1);
    }

    @Override
    public Struct createStruct(final String arg0, final Object[] arg1) throws SQLException {
        return connection.createStruct(arg0, arg1);
    }

    /**
     * Reports the wrapped connection's mode, which setAutoCommit below also changes; no copy of
     * the flag is kept here.
     */
    @Override
    public boolean getAutoCommit() throws SQLException {
        return connection.getAutoCommit();
    }

    @Override
    public String getCatalog() throws SQLException {
        return connection.getCatalog();
    }

    @Override
    public Properties getClientInfo() throws SQLException {
        return connection.getClientInfo();
    }

    @Override
    public String getClientInfo(final String arg0) throws SQLException {
        return connection.getClientInfo(arg0);
    }

    @Override
    public int getHoldability() throws SQLException {
        return connection.getHoldability();
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        return connection.getMetaData();
    }

    @Override
    public int getNetworkTimeout() throws SQLException {
        return connection.getNetworkTimeout();
    }

    @Override
    public String getSchema() throws SQLException {
        return connection.getSchema();
    }

    @Override
    public int getTransactionIsolation() throws SQLException {
        return connection.getTransactionIsolation();
    }

    @Override
    public Map<String, Class<?>> getTypeMap() throws SQLException {
        return connection.getTypeMap();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        return connection.getWarnings();
    }

    /**
     * Reflects the wrapped connection, so it turns true after close() here or after the inner
     * connection is closed through any other reference to it.
     */
    @Override
    public boolean isClosed() throws SQLException {
        return connection.isClosed();
    }

    @Override
    public boolean isReadOnly() throws SQLException {
        return connection.isReadOnly();
    }

    @Override
    public boolean isValid(final int arg0) throws SQLException {
        return connection.isValid(arg0);
    }

    /**
     * Only the wrapped connection is asked; this wrapper adds no check of its own class.
     */
    @Override
    public boolean isWrapperFor(final Class<?> arg0) throws SQLException {
        return connection.isWrapperFor(arg0);
    }

    @Override
    public String nativeSQL(final String arg0) throws SQLException {
        return connection.nativeSQL(arg0);
    }

    /**
     * The three int arguments are result set type, concurrency and holdability, handed on in the
     * order the JDBC method takes them.
     */
    @Override
    public CallableStatement prepareCall(final String arg0, final int arg1, final int arg2, final int arg3) throws SQLException {
        return connection.prepareCall(arg0, arg1, arg2, arg3);
    }

    @Override
    public CallableStatement prepareCall(final String arg0, final int arg1, final int arg2) throws SQLException {
        return connection.prepareCall(arg0, arg1, arg2);
    }

    @Override
    public CallableStatement prepareCall(final String arg0) throws SQLException {
        return connection.prepareCall(arg0);
    }

    /**
     * The int array names, by column index, the columns whose generated keys should come back; the
     * String array overload below names them by column name.
     */
    @Override
    public PreparedStatement prepareStatement(final String arg0, final int[] arg1) throws SQLException {
        return connection.prepareStatement(arg0, arg1);
    }

    @Override
    public PreparedStatement prepareStatement(final String arg0, final String[] arg1) throws SQLException {
        return connection.prepareStatement(arg0, arg1);
    }

    @Override
    public PreparedStatement prepareStatement(final String arg0, final int arg1, final int arg2, final int arg3) throws SQLException {
        return connection.prepareStatement(arg0, arg1, arg2, arg3);
    }

    @Override
    public PreparedStatement prepareStatement(final String arg0, final int arg1, final int arg2) throws SQLException {
        return connection.prepareStatement(arg0, arg1, arg2);
    }

    /**
     * The int is the generated-keys flag of this JDBC overload, passed through unchanged.
     */
    @Override
    public PreparedStatement prepareStatement(final String arg0, final int arg1) throws SQLException {
        return connection.prepareStatement(arg0, arg1);
    }

    @Override
    public PreparedStatement prepareStatement(final String arg0) throws SQLException {
        return connection.prepareStatement(arg0);
    }

    /**
     * The savepoint is handed to the wrapped connection, which is also where setSavepoint below
     * creates savepoints.
     */
    @Override
    public void releaseSavepoint(final Savepoint arg0) throws SQLException {
        connection.releaseSavepoint(arg0);
    }

    @Override
    public void rollback() throws SQLException {
        connection.rollback();
    }

    @Override
    public void rollback(final Savepoint arg0) throws SQLException {
        connection.rollback(arg0);
    }

    @Override
    public void setAutoCommit(final boolean arg0) throws SQLException {
        connection.setAutoCommit(arg0);
    }

    @Override
    public void setCatalog(final String arg0) throws SQLException {
        connection.setCatalog(arg0);
    }

    /**
     * Declares SQLClientInfoException as the Connection interface does for this method; such an
     * exception from the wrapped connection passes through unchanged.
     */
    @Override
    public void setClientInfo(final String arg0, final String arg1) throws SQLClientInfoException {
        connection.setClientInfo(arg0, arg1);
    }

    @Override
    public void setClientInfo(final Properties arg0) throws SQLClientInfoException {
        connection.setClientInfo(arg0);
    }

    @Override
    public void setHoldability(final int arg0) throws SQLException {
        connection.setHoldability(arg0);
    }

    /**
     * The int is the timeout in milliseconds, as JDBC defines it; the executor is handed on as
     * given.
     */
    @Override
    public void setNetworkTimeout(final Executor arg0, final int arg1) throws SQLException {
        connection.setNetworkTimeout(arg0, arg1);
    }

    @Override
    public void setReadOnly(final boolean arg0) throws SQLException {
        connection.setReadOnly(arg0);
    }

    @Override
    public Savepoint setSavepoint() throws SQLException {
        return connection.setSavepoint();
    }

    @Override
    public Savepoint setSavepoint(final String arg0) throws SQLException {
        return connection.setSavepoint(arg0);
    }

    @Override
    public void setSchema(final String arg0) throws SQLException {
        connection.setSchema(arg0);
    }

    @Override
    public void setTransactionIsolation(final int arg0) throws SQLException {
        connection.setTransactionIsolation(arg0);
    }

    @Override
    public void setTypeMap(final Map<String, Class<?>> arg0) throws SQLException {
        connection.setTypeMap(arg0);
    }

    /**
     * Unwrapping is left to the wrapped connection, so a request for this wrapper's own type gets
     * whatever the wrapped connection answers, not this object.
     */
    @Override
    public <T> T unwrap(final Class<T> arg0) throws SQLException {
        return connection.unwrap(arg0);
    }

}
