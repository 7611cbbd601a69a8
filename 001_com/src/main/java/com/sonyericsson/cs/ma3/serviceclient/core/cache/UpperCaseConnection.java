/*
 * Wraps a JDBC Connection so that SQL text passed to nativeSQL, prepareCall and prepareStatement
 * is upper-cased with the English locale before it reaches the delegate. Each prepared statement
 * it returns is wrapped in StatementWrapper. All other calls, including transactions, metadata and
 * client info, go straight to the delegate unchanged. The English locale keeps the case mapping
 * independent of the default locale; under a Turkish default, for example, i would otherwise not
 * become I. Upper-casing covers the whole text, so quoted literals in the SQL change as well:
 * 'abc' reaches the database as 'ABC'.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class UpperCaseConnection implements java.sql.Connection {

    /**
     * All work goes to this connection; the wrapper keeps no state of its own besides it.
     */
    private Connection delegate;

    public UpperCaseConnection(Connection delegate) {
        this.delegate = delegate;
    }

    public void clearWarnings() throws SQLException {
        delegate.clearWarnings();

    }

    /**
     * Closing the wrapper closes the delegate, and this wrapper has no separate open state.
     */
    public void close() throws SQLException {
        delegate.close();

    }

    public void commit() throws SQLException {
        delegate.commit();

    }

    /**
     * Plain statements are returned unwrapped. SQL later passed to their execute methods is
     * therefore not upper-cased by this class.
     */
    public Statement createStatement() throws SQLException {
        return delegate.createStatement();
    }

    public Statement createStatement(int param, int param1) throws SQLException {
        return delegate.createStatement(param, param1);
    }

    public Statement createStatement(int param, int param1, int param2) throws SQLException {
        return delegate.createStatement(param, param1, param2);
    }

    public boolean getAutoCommit() throws SQLException {
        return delegate.getAutoCommit();
    }

    public String getCatalog() throws SQLException {
        return delegate.getCatalog();
    }

    public int getHoldability() throws SQLException {
        return delegate.getHoldability();
    }

    public java.sql.DatabaseMetaData getMetaData() throws SQLException {
        return delegate.getMetaData();
    }

    public int getTransactionIsolation() throws SQLException {
        return delegate.getTransactionIsolation();
    }

    public Map<String, Class<?>> getTypeMap() throws SQLException {
        return delegate.getTypeMap();
    }

    public java.sql.SQLWarning getWarnings() throws SQLException {
        return delegate.getWarnings();
    }

    public boolean isClosed() throws SQLException {
        return delegate.isClosed();
    }

    public boolean isReadOnly() throws SQLException {
        return delegate.isReadOnly();
    }

    public String nativeSQL(String param) throws SQLException {
        // A null SQL argument throws NullPointerException from toUpperCase before the delegate is
        // called. The same holds for every upper-casing method below.
        return delegate.nativeSQL(param.toUpperCase(Locale.ENGLISH));
    }

    public CallableStatement prepareCall(String param) throws SQLException {
        // Callable statements have their text upper-cased but, unlike prepared statements, are not
        // wrapped in StatementWrapper.
        return delegate.prepareCall(param.toUpperCase(Locale.ENGLISH));
    }

    public CallableStatement prepareCall(String param, int param1, int param2) throws SQLException {
        return delegate.prepareCall(param.toUpperCase(Locale.ENGLISH), param1, param2);
    }

    public CallableStatement prepareCall(String param, int param1, int param2, int param3) throws SQLException {
        return delegate.prepareCall(param.toUpperCase(Locale.ENGLISH), param1, param2, param3);
    }

    public PreparedStatement prepareStatement(String param) throws SQLException {
        // For example, "select * from t where a = ?" reaches the delegate as "SELECT * FROM T
        // WHERE A = ?".
        return new StatementWrapper(delegate.prepareStatement(param.toUpperCase(Locale.ENGLISH)));
    }

    public PreparedStatement prepareStatement(String param, int param1) throws SQLException {
        // The int argument is passed through as given. Only the SQL text is changed.
        return new StatementWrapper(delegate.prepareStatement(param.toUpperCase(Locale.ENGLISH), param1));
    }

    public PreparedStatement prepareStatement(String param, int param1, int param2) throws SQLException {
        return new StatementWrapper(delegate.prepareStatement(param.toUpperCase(Locale.ENGLISH), param1, param2));
    }

    public PreparedStatement prepareStatement(String param, int param1, int param2, int param3) throws SQLException {
        return new StatementWrapper(
                delegate.prepareStatement(param.toUpperCase(Locale.ENGLISH), param1, param2, param3));
    }

    public PreparedStatement prepareStatement(String param, int[] param1) throws SQLException {
        return new StatementWrapper(delegate.prepareStatement(param.toUpperCase(Locale.ENGLISH), param1));
    }

    public PreparedStatement prepareStatement(String param, String[] param1) throws SQLException {
        // Only the SQL text is upper-cased; the column name array is passed through with its
        // original case.
        return new StatementWrapper(delegate.prepareStatement(param.toUpperCase(Locale.ENGLISH), param1));
    }

    public void releaseSavepoint(java.sql.Savepoint param) throws SQLException {
        delegate.releaseSavepoint(param);

    }

    public void rollback() throws SQLException {
        // Transaction calls need no SQL rewriting, so commit, rollback and savepoints behave
        // exactly as on the delegate.
        delegate.rollback();

    }

    public void rollback(java.sql.Savepoint param) throws SQLException {
        delegate.rollback(param);

    }

    public void setAutoCommit(boolean param) throws SQLException {
        delegate.setAutoCommit(param);

    }

    public void setCatalog(String param) throws SQLException {
        delegate.setCatalog(param);

    }

    public void setHoldability(int param) throws SQLException {
        delegate.setHoldability(param);

    }

    public void setReadOnly(boolean param) throws SQLException {
        delegate.setReadOnly(param);

    }

    public java.sql.Savepoint setSavepoint() throws SQLException {
        return delegate.setSavepoint();
    }

    public java.sql.Savepoint setSavepoint(String param) throws SQLException {
        return delegate.setSavepoint(param);
    }

    public void setTransactionIsolation(int param) throws SQLException {
        delegate.setTransactionIsolation(param);

    }

    public void setTypeMap(Map<String, Class<?>> param) throws SQLException {
        delegate.setTypeMap(param);

    }

    public Array createArrayOf(String param, Object[] param1) throws SQLException {
        // Type names given here are not upper-cased, unlike SQL text.
        return delegate.createArrayOf(param, param1);
    }

    public Blob createBlob() throws SQLException {
        return delegate.createBlob();
    }

    public Clob createClob() throws SQLException {
        return delegate.createClob();
    }

    public NClob createNClob() throws SQLException {
        return delegate.createNClob();
    }

    public SQLXML createSQLXML() throws SQLException {
        return delegate.createSQLXML();
    }

    public Struct createStruct(String param, Object[] param1) throws SQLException {
        return delegate.createStruct(param, param1);
    }

    public Properties getClientInfo() throws SQLException {
        return delegate.getClientInfo();
    }

    public String getClientInfo(String param) throws SQLException {
        return delegate.getClientInfo(param);
    }

    public boolean isValid(int param) throws SQLException {
        return delegate.isValid(param);
    }

    public void setClientInfo(Properties param) throws SQLClientInfoException {
        // This method declares SQLClientInfoException, as the Connection interface requires, and
        // the delegate's exception passes through unchanged.
        delegate.setClientInfo(param);

    }

    public void setClientInfo(String param, String param1) throws SQLClientInfoException {
        delegate.setClientInfo(param, param1);

    }

    public boolean isWrapperFor(Class<?> param) throws SQLException {
        // Answers come from the delegate alone, so this wrapper class itself is not considered by
        // isWrapperFor or unwrap.
        return delegate.isWrapperFor(param);
    }

    public <T> T unwrap(Class<T> param) throws SQLException {
        return delegate.unwrap(param);
    }

    public void setSchema(String schema) throws SQLException {
        delegate.setSchema(schema);
    }

    public String getSchema() throws SQLException {
        return delegate.getSchema();
    }

    public void abort(java.util.concurrent.Executor executor) throws SQLException {
        // Aborting acts on the delegate, and the executor is passed through as given.
        delegate.abort(executor);
    }

    public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException {
        delegate.setNetworkTimeout(executor, milliseconds);
    }

    public int getNetworkTimeout() throws SQLException {
        // Timeouts are read from and set on the delegate, so the wrapper adds no timing of its
        // own.
        return delegate.getNetworkTimeout();
    }
}
