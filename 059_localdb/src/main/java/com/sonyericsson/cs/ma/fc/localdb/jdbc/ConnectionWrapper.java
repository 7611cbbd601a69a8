/*
 * Forwards java.sql.Connection calls to a wrapped connection, so subclasses override only the
 * calls whose behaviour they change. Most methods pass arguments and results through unchanged.
 * nativeSQL and the three prepareCall overloads first upper-case the SQL text with Locale.ENGLISH.
 * No prepareStatement overload is defined here, so each concrete subclass must supply all six.
 * Subclasses reach the underlying connection through the package-visible delegate field.
 */
package com.sonyericsson.cs.ma.fc.localdb.jdbc;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A {@link Connection} implementation that delegates to another {@link Connection}.
 */
public abstract class ConnectionWrapper implements Connection {
    /**
     * Package-private, so subclasses in this package can call the underlying connection directly
     * and skip the overrides in this class.
     */
    final Connection delegate;

    /**
     * The argument is stored without a null check. With a null delegate, each forwarding method
     * throws NullPointerException on its first use.
     */
    public ConnectionWrapper(final Connection aDelegate) {
        delegate = aDelegate;
    }

    @Override
    public void clearWarnings() throws SQLException {
        delegate.clearWarnings();
    }

    /**
     * Closes the underlying connection itself. The wrapper holds no state of its own to release.
     */
    @Override
    public void close() throws SQLException {
        delegate.close();
    }

    @Override
    public void commit() throws SQLException {
        // Transaction state lives only in the delegate, so commit, rollback and the savepoint
        // methods act on it directly.
        delegate.commit();
    }

    @Override
    public Statement createStatement() throws SQLException {
        // Statements from the createStatement overloads come back unwrapped, and SQL run through
        // them is not upper-cased.
        return delegate.createStatement();
    }

    @Override
    public Statement createStatement(final int resultSetType, final int resultSetConcurrency) throws SQLException {
        return delegate.createStatement(resultSetType, resultSetConcurrency);
    }

    @Override
    public Statement createStatement(final int resultSetType, final int resultSetConcurrency,
            final int resultSetHoldability) throws SQLException {
        return delegate.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    @Override
    public boolean getAutoCommit() throws SQLException {
        return delegate.getAutoCommit();
    }

    @Override
    public String getCatalog() throws SQLException {
        return delegate.getCatalog();
    }

    @Override
    public int getHoldability() throws SQLException {
        return delegate.getHoldability();
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        return delegate.getMetaData();
    }

    @Override
    public int getTransactionIsolation() throws SQLException {
        return delegate.getTransactionIsolation();
    }

    @Override
    public Map<String, Class<?>> getTypeMap() throws SQLException {
        return delegate.getTypeMap();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        return delegate.getWarnings();
    }

    @Override
    public boolean isClosed() throws SQLException {
        return delegate.isClosed();
    }

    @Override
    public boolean isReadOnly() throws SQLException {
        return delegate.isReadOnly();
    }

    @Override
    public String nativeSQL(final String sql) throws SQLException {
        // Locale.ENGLISH keeps the upper-casing the same on every default locale. For example, a
        // lower-case i always becomes I. Quoted literals in the text are upper-cased too.
        return delegate.nativeSQL(sql.toUpperCase(Locale.ENGLISH));
    }

    @Override
    public CallableStatement prepareCall(final String sql) throws SQLException {
        // prepareCall uses the same upper-casing as nativeSQL, so callable statements see the same
        // SQL text in every overload.
        return delegate.prepareCall(sql.toUpperCase(Locale.ENGLISH));
    }

    @Override
    public CallableStatement prepareCall(final String sql, final int resultSetType, final int resultSetConcurrency)
            throws SQLException {
        return delegate.prepareCall(sql.toUpperCase(Locale.ENGLISH), resultSetType, resultSetConcurrency);
    }

    @Override
    public CallableStatement prepareCall(final String sql, final int resultSetType, final int resultSetConcurrency,
            final int resultSetHoldability) throws SQLException {
        return delegate.prepareCall(sql.toUpperCase(Locale.ENGLISH), resultSetType, resultSetConcurrency,
                resultSetHoldability);
    }

    @Override
    public void releaseSavepoint(final Savepoint savepoint) throws SQLException {
        delegate.releaseSavepoint(savepoint);
    }

    @Override
    public void rollback() throws SQLException {
        delegate.rollback();
    }

    @Override
    public void rollback(final Savepoint savepoint) throws SQLException {
        delegate.rollback(savepoint);
    }

    @Override
    public void setAutoCommit(final boolean autoCommit) throws SQLException {
        delegate.setAutoCommit(autoCommit);
    }

    @Override
    public void setCatalog(final String catalog) throws SQLException {
        delegate.setCatalog(catalog);
    }

    @Override
    public void setHoldability(final int holdability) throws SQLException {
        delegate.setHoldability(holdability);
    }

    @Override
    public void setReadOnly(final boolean connectionReadOnly) throws SQLException {
        delegate.setReadOnly(connectionReadOnly);
    }

    @Override
    public Savepoint setSavepoint() throws SQLException {
        return delegate.setSavepoint();
    }

    @Override
    public Savepoint setSavepoint(final String name) throws SQLException {
        return delegate.setSavepoint(name);
    }

    @Override
    public void setTransactionIsolation(final int level) throws SQLException {
        delegate.setTransactionIsolation(level);
    }

    @Override
    public void setTypeMap(final Map<String, Class<?>> map) throws SQLException {
        delegate.setTypeMap(map);
    }

    @Override
    public Array createArrayOf(final String typeName, final Object[] elements) throws SQLException {
        return delegate.createArrayOf(typeName, elements);
    }

    @Override
    public Blob createBlob() throws SQLException {
        return delegate.createBlob();
    }

    @Override
    public Clob createClob() throws SQLException {
        return delegate.createClob();
    }

    @Override
    public NClob createNClob() throws SQLException {
        return delegate.createNClob();
    }

    @Override
    public SQLXML createSQLXML() throws SQLException {
        return delegate.createSQLXML();
    }

    @Override
    public Struct createStruct(final String typeName, final Object[] attributes) throws SQLException {
        return delegate.createStruct(typeName, attributes);
    }

    @Override
    public Properties getClientInfo() throws SQLException {
        return delegate.getClientInfo();
    }

    @Override
    public String getClientInfo(final String name) throws SQLException {
        return delegate.getClientInfo(name);
    }

    @Override
    public boolean isValid(final int timeout) throws SQLException {
        return delegate.isValid(timeout);
    }

    /**
     * Only SQLClientInfoException may escape here, as the interface declares. Any other failure
     * must surface through that type.
     */
    @Override
    public void setClientInfo(final Properties properties) throws SQLClientInfoException {
        delegate.setClientInfo(properties);
    }

    @Override
    public void setClientInfo(final String name, final String value) throws SQLClientInfoException {
        delegate.setClientInfo(name, value);
    }

    @Override
    public boolean isWrapperFor(final Class<?> iface) throws SQLException {
        // Answers for the delegate, not for this wrapper, so a check for ConnectionWrapper itself
        // gets whatever answer the delegate gives.
        return delegate.isWrapperFor(iface);
    }

    @Override
    public <T> T unwrap(final Class<T> iface) throws SQLException {
        // unwrap also goes straight to the delegate, so it can never return this wrapper object.
        return delegate.unwrap(iface);
    }

    @Override
    public void setSchema(final String schema) throws SQLException {
        delegate.setSchema(schema);
    }

    @Override
    public String getSchema() throws SQLException {
        return delegate.getSchema();
    }

    @Override
    public void abort(final Executor executor) throws SQLException {
        // Abort and the network timeout calls act on the underlying connection, and any Executor
        // given is passed through unchanged.
        delegate.abort(executor);
    }

    @Override
    public void setNetworkTimeout(final Executor executor, final int milliseconds) throws SQLException {
        delegate.setNetworkTimeout(executor, milliseconds);
    }

    @Override
    public int getNetworkTimeout() throws SQLException {
        return delegate.getNetworkTimeout();
    }
}
