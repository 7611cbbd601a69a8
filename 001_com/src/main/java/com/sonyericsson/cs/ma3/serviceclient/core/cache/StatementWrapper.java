/*
 * Wraps a driver PreparedStatement and forwards every JDBC call to it unchanged, returning exactly
 * what the driver returns and letting its SQLExceptions propagate. The only state is the wrapped
 * statement. Result sets, metadata and connections come straight from the driver object and are
 * not wrapped again here. Parameters, batches, execution and closing therefore follow the driver
 * statement's own rules and call order.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * The prepared statements that {@link UpperCaseConnection} hands out: every call goes to the statement
 * of the database driver.
 */
public class StatementWrapper implements PreparedStatement {

    /**
     * The single statement every method delegates to; it is final, so one wrapper always talks to
     * the same driver statement. Nothing checks it for null, so a null delegate only fails with a
     * NullPointerException on the first forwarded call.
     */
    private final PreparedStatement delegate;

    /**
     * Takes the driver statement as given, without copying or validating it.
     */
    public StatementWrapper(PreparedStatement delegate) {
        this.delegate = delegate;
    }

    @Override
    public void addBatch() throws SQLException {
        delegate.addBatch();
    }

    @Override
    public void addBatch(String param) throws SQLException {
        delegate.addBatch(param);
    }

    @Override
    public void cancel() throws SQLException {
        delegate.cancel();
    }

    @Override
    public void clearBatch() throws SQLException {
        delegate.clearBatch();
    }

    @Override
    public void clearParameters() throws SQLException {
        delegate.clearParameters();
    }

    @Override
    public void clearWarnings() throws SQLException {
        delegate.clearWarnings();
    }

    @Override
    public void close() throws SQLException {
        // Closing the wrapper closes the driver statement; there is no closed flag here, so
        // isClosed and every later call depend entirely on the driver's state.
        delegate.close();
    }

    @Override
    public void closeOnCompletion() throws SQLException {
        // After this, the driver statement closes itself once all its result sets are closed, and
        // isClosed on this wrapper then reports true as well.
        delegate.closeOnCompletion();
    }

    @Override
    public boolean execute() throws SQLException {
        // A true result means the first result is a ResultSet, read through getResultSet; false
        // means an update count, read through getUpdateCount.
        return delegate.execute();
    }

    @Override
    public boolean execute(String param) throws SQLException {
        return delegate.execute(param);
    }

    /**
     * The int array names the columns whose generated keys the driver should make available
     * through getGeneratedKeys; it is passed on unchanged.
     */
    @Override
    public boolean execute(String param, int[] param1) throws SQLException {
        return delegate.execute(param, param1);
    }

    @Override
    public boolean execute(String param, String[] param1) throws SQLException {
        return delegate.execute(param, param1);
    }

    /**
     * The int flag is the JDBC generated-keys choice and goes to the driver as is.
     */
    @Override
    public boolean execute(String param, int param1) throws SQLException {
        return delegate.execute(param, param1);
    }

    @Override
    public int[] executeBatch() throws SQLException {
        // Returns one update count per batched entry, in the order the entries were added with
        // addBatch.
        return delegate.executeBatch();
    }

    @Override
    public ResultSet executeQuery() throws SQLException {
        // The returned ResultSet is the driver's own object, so rows are read without passing
        // through this class.
        return delegate.executeQuery();
    }

    @Override
    public ResultSet executeQuery(String param) throws SQLException {
        return delegate.executeQuery(param);
    }

    @Override
    public int executeUpdate() throws SQLException {
        return delegate.executeUpdate();
    }

    @Override
    public int executeUpdate(String param) throws SQLException {
        return delegate.executeUpdate(param);
    }

    /**
     * As with execute, the array selects generated-key columns; the update count comes back from
     * the driver unchanged.
     */
    @Override
    public int executeUpdate(String param, int[] param1) throws SQLException {
        return delegate.executeUpdate(param, param1);
    }

    @Override
    public int executeUpdate(String param, String[] param1) throws SQLException {
        return delegate.executeUpdate(param, param1);
    }

    /**
     * The int is the generated-keys flag, forwarded without interpretation.
     */
    @Override
    public int executeUpdate(String param, int param1) throws SQLException {
        return delegate.executeUpdate(param, param1);
    }

    @Override
    public Connection getConnection() throws SQLException {
        // Returns whatever connection the driver statement reports, not a wrapping connection,
        // because the wrapper keeps no reference to the connection that created it.
        return delegate.getConnection();
    }

    @Override
    public int getFetchDirection() throws SQLException {
        return delegate.getFetchDirection();
    }

    @Override
    public int getFetchSize() throws SQLException {
        return delegate.getFetchSize();
    }

    @Override
    public ResultSet getGeneratedKeys() throws SQLException {
        // Keys are only available if the statement was executed or prepared with a generated-keys
        // request.
        return delegate.getGeneratedKeys();
    }

    @Override
    public int getMaxFieldSize() throws SQLException {
        return delegate.getMaxFieldSize();
    }

    @Override
    public int getMaxRows() throws SQLException {
        return delegate.getMaxRows();
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        return delegate.getMetaData();
    }

    @Override
    public boolean getMoreResults() throws SQLException {
        // Moves the driver statement to its next result; by JDBC the current ResultSet is closed
        // by this call.
        return delegate.getMoreResults();
    }

    @Override
    public boolean getMoreResults(int param) throws SQLException {
        // The int chooses how the current ResultSet is treated when moving on, using the Statement
        // constants; it is forwarded as is.
        return delegate.getMoreResults(param);
    }

    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException {
        return delegate.getParameterMetaData();
    }

    @Override
    public int getQueryTimeout() throws SQLException {
        return delegate.getQueryTimeout();
    }

    @Override
    public ResultSet getResultSet() throws SQLException {
        return delegate.getResultSet();
    }

    @Override
    public int getResultSetConcurrency() throws SQLException {
        return delegate.getResultSetConcurrency();
    }

    @Override
    public int getResultSetHoldability() throws SQLException {
        return delegate.getResultSetHoldability();
    }

    @Override
    public int getResultSetType() throws SQLException {
        return delegate.getResultSetType();
    }

    @Override
    public int getUpdateCount() throws SQLException {
        // By JDBC this is -1 when the current result is a ResultSet or there are no more results.
        return delegate.getUpdateCount();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        return delegate.getWarnings();
    }

    @Override
    public boolean isCloseOnCompletion() throws SQLException {
        return delegate.isCloseOnCompletion();
    }

    @Override
    public boolean isClosed() throws SQLException {
        return delegate.isClosed();
    }

    @Override
    public boolean isPoolable() throws SQLException {
        return delegate.isPoolable();
    }

    @Override
    public boolean isWrapperFor(Class<?> param) throws SQLException {
        // The question is answered by the driver statement alone, so asking about this wrapper's
        // own class does not get a true answer from this class itself.
        return delegate.isWrapperFor(param);
    }

    @Override
    public void setArray(int param, Array param1) throws SQLException {
        // Parameter indexes here and in all setters start at 1, as in JDBC; range checks are left
        // to the driver.
        delegate.setArray(param, param1);
    }

    @Override
    public void setAsciiStream(int param, InputStream param1) throws SQLException {
        delegate.setAsciiStream(param, param1);
    }

    @Override
    public void setAsciiStream(int param, InputStream param1, int param2) throws SQLException {
        // The int and long length overloads differ only in the width of the byte count and both go
        // to the matching driver method.
        delegate.setAsciiStream(param, param1, param2);
    }

    @Override
    public void setAsciiStream(int param, InputStream param1, long param2) throws SQLException {
        delegate.setAsciiStream(param, param1, param2);
    }

    @Override
    public void setBigDecimal(int param, BigDecimal param1) throws SQLException {
        delegate.setBigDecimal(param, param1);
    }

    @Override
    public void setBinaryStream(int param, InputStream param1) throws SQLException {
        delegate.setBinaryStream(param, param1);
    }

    @Override
    public void setBinaryStream(int param, InputStream param1, int param2) throws SQLException {
        delegate.setBinaryStream(param, param1, param2);
    }

    @Override
    public void setBinaryStream(int param, InputStream param1, long param2) throws SQLException {
        delegate.setBinaryStream(param, param1, param2);
    }

    @Override
    public void setBlob(int param, InputStream param1) throws SQLException {
        delegate.setBlob(param, param1);
    }

    @Override
    public void setBlob(int param, InputStream param1, long param2) throws SQLException {
        delegate.setBlob(param, param1, param2);
    }

    @Override
    public void setBlob(int param, Blob param1) throws SQLException {
        delegate.setBlob(param, param1);
    }

    @Override
    public void setBoolean(int param, boolean param1) throws SQLException {
        // Values bound by setters stay on the driver statement until clearParameters or
        // re-binding, so they carry over between executions.
        delegate.setBoolean(param, param1);
    }

    @Override
    public void setByte(int param, byte param1) throws SQLException {
        delegate.setByte(param, param1);
    }

    @Override
    public void setBytes(int param, byte[] param1) throws SQLException {
        delegate.setBytes(param, param1);
    }

    @Override
    public void setCharacterStream(int param, Reader param1) throws SQLException {
        delegate.setCharacterStream(param, param1);
    }

    @Override
    public void setCharacterStream(int param, Reader param1, int param2) throws SQLException {
        delegate.setCharacterStream(param, param1, param2);
    }

    @Override
    public void setCharacterStream(int param, Reader param1, long param2) throws SQLException {
        delegate.setCharacterStream(param, param1, param2);
    }

    @Override
    public void setClob(int param, Reader param1) throws SQLException {
        delegate.setClob(param, param1);
    }

    @Override
    public void setClob(int param, Reader param1, long param2) throws SQLException {
        delegate.setClob(param, param1, param2);
    }

    @Override
    public void setClob(int param, Clob param1) throws SQLException {
        delegate.setClob(param, param1);
    }

    @Override
    public void setCursorName(String param) throws SQLException {
        delegate.setCursorName(param);
    }

    @Override
    public void setDate(int param, Date param1) throws SQLException {
        delegate.setDate(param, param1);
    }

    @Override
    public void setDate(int param, Date param1, Calendar param2) throws SQLException {
        delegate.setDate(param, param1, param2);
    }

    @Override
    public void setDouble(int param, double param1) throws SQLException {
        delegate.setDouble(param, param1);
    }

    @Override
    public void setEscapeProcessing(boolean param) throws SQLException {
        delegate.setEscapeProcessing(param);
    }

    @Override
    public void setFetchDirection(int param) throws SQLException {
        delegate.setFetchDirection(param);
    }

    @Override
    public void setFetchSize(int param) throws SQLException {
        delegate.setFetchSize(param);
    }

    @Override
    public void setFloat(int param, float param1) throws SQLException {
        delegate.setFloat(param, param1);
    }

    @Override
    public void setInt(int param, int param1) throws SQLException {
        delegate.setInt(param, param1);
    }

    @Override
    public void setLong(int param, long param1) throws SQLException {
        delegate.setLong(param, param1);
    }

    @Override
    public void setMaxFieldSize(int param) throws SQLException {
        delegate.setMaxFieldSize(param);
    }

    @Override
    public void setMaxRows(int param) throws SQLException {
        delegate.setMaxRows(param);
    }

    @Override
    public void setNCharacterStream(int param, Reader param1) throws SQLException {
        delegate.setNCharacterStream(param, param1);
    }

    @Override
    public void setNCharacterStream(int param, Reader param1, long param2) throws SQLException {
        delegate.setNCharacterStream(param, param1, param2);
    }

    @Override
    public void setNClob(int param, Reader param1) throws SQLException {
        delegate.setNClob(param, param1);
    }

    @Override
    public void setNClob(int param, Reader param1, long param2) throws SQLException {
        delegate.setNClob(param, param1, param2);
    }

    @Override
    public void setNClob(int param, NClob param1) throws SQLException {
        delegate.setNClob(param, param1);
    }

    @Override
    public void setNString(int param, String param1) throws SQLException {
        delegate.setNString(param, param1);
    }

    @Override
    public void setNull(int param, int param1) throws SQLException {
        // The second argument is a java.sql.Types code for the column type of the SQL NULL.
        delegate.setNull(param, param1);
    }

    @Override
    public void setNull(int param, int param1, String param2) throws SQLException {
        // The String names the user-defined or reference type, used by the driver for those kinds
        // of column.
        delegate.setNull(param, param1, param2);
    }

    @Override
    public void setObject(int param, Object param1) throws SQLException {
        delegate.setObject(param, param1);
    }

    @Override
    public void setObject(int param, Object param1, int param2) throws SQLException {
        // The third argument is the target java.sql.Types code the driver converts the object to.
        delegate.setObject(param, param1, param2);
    }

    @Override
    public void setObject(int param, Object param1, int param2, int param3) throws SQLException {
        // The last argument is the scale, used by the driver for decimal and numeric targets.
        delegate.setObject(param, param1, param2, param3);
    }

    @Override
    public void setPoolable(boolean param) throws SQLException {
        delegate.setPoolable(param);
    }

    @Override
    public void setQueryTimeout(int param) throws SQLException {
        // Timeout in seconds; by JDBC zero means no limit.
        delegate.setQueryTimeout(param);
    }

    @Override
    public void setRef(int param, Ref param1) throws SQLException {
        delegate.setRef(param, param1);
    }

    @Override
    public void setRowId(int param, RowId param1) throws SQLException {
        delegate.setRowId(param, param1);
    }

    @Override
    public void setSQLXML(int param, SQLXML param1) throws SQLException {
        delegate.setSQLXML(param, param1);
    }

    @Override
    public void setShort(int param, short param1) throws SQLException {
        delegate.setShort(param, param1);
    }

    @Override
    public void setString(int param, String param1) throws SQLException {
        delegate.setString(param, param1);
    }

    @Override
    public void setTime(int param, Time param1) throws SQLException {
        delegate.setTime(param, param1);
    }

    @Override
    public void setTime(int param, Time param1, Calendar param2) throws SQLException {
        delegate.setTime(param, param1, param2);
    }

    @Override
    public void setTimestamp(int param, Timestamp param1) throws SQLException {
        delegate.setTimestamp(param, param1);
    }

    @Override
    public void setTimestamp(int param, Timestamp param1, Calendar param2) throws SQLException {
        delegate.setTimestamp(param, param1, param2);
    }

    @Override
    public void setURL(int param, URL param1) throws SQLException {
        delegate.setURL(param, param1);
    }

    @Override
    public void setUnicodeStream(int param, InputStream param1, int param2) throws SQLException {
        // Forwarded like the other stream setters; the int is the byte length of the stream.
        delegate.setUnicodeStream(param, param1, param2);
    }

    @Override
    public <T> T unwrap(Class<T> param) throws SQLException {
        // Unwrapping is resolved by the driver statement, so the object returned comes from the
        // driver's own wrapper chain and does not start at this class.
        return delegate.unwrap(param);
    }
}
