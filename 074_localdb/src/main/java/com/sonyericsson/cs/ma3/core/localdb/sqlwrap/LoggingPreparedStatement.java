/*
 * Forwards each PreparedStatement call to the statement given at construction. Alongside that, it
 * records every value bound with setString, keyed by parameter index, after passing the value
 * through the cipher. Just before the parameterless execute, executeQuery and executeUpdate run,
 * the recorded values are written as one debug line in index order; the other execute overloads
 * and batches write nothing. The record lasts as long as the object: setString adds or replaces an
 * entry, clearParameters empties it and nothing else removes entries, so a re-execution without
 * new binds logs the same values again.
 */
package com.sonyericsson.cs.ma3.core.localdb.sqlwrap;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.localdb.crypto.StringCipher;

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
import java.util.Map;
import java.util.TreeMap;

/**
 * A {@link PreparedStatement} that hands every call on to another statement and logs, at debug
 * level, the string values bound to it in their encrypted form only.
 */
public class LoggingPreparedStatement implements PreparedStatement {

    /**
     * One logger shared by all instances; each debug line it gets holds the whole record of one
     * statement.
     */
    private static final Logger log = LoggerFactory.getLogger();

    /**
     * The statement that does the work; results and exceptions come from it unchanged.
     */
    private final PreparedStatement statement;

    /**
     * Applied to each string in setString before it is recorded, whatever the log level, so the
     * encryption runs even when debug output is off.
     */
    private final StringCipher cipher;

    /**
     * The TreeMap keeps indexes sorted, so the log reads {1=..., 2=..., 3=...} whatever order the
     * parameters were set in; a second setString on the same index replaces the first entry.
     */
    private final Map<Integer, String> boundStrings = new TreeMap<Integer, String>();

    /**
     * @param aStatement the statement that does the work
     * @param aCipher the cipher that hides the bound strings in the log
     */
    public LoggingPreparedStatement(final PreparedStatement aStatement, final StringCipher aCipher) {
        // Neither argument is checked: a null statement fails on the first forwarded call, and a
        // null cipher on the first setString, after the value has already been bound.
        statement = aStatement;
        cipher = aCipher;
    }

    /**
     * isDebugEnabled is checked first, so the map is turned into text only when debug is on, and
     * an empty map writes nothing. Example: setString(3, x) then setString(1, y) logs {1=E(y),
     * 3=E(x)}, where E is the cipher's output.
     */
    private void logBound() {
        if (log.isDebugEnabled() && !boundStrings.isEmpty()) {
            log.debug(boundStrings.toString());
        }
    }

    /**
     * Batched parameter sets are not logged here or in executeBatch, and the record is not reset
     * by addBatch, so it holds only the last string bound at each index.
     */
    @Override
    public void addBatch() throws SQLException {
        statement.addBatch();
    }

    @Override
    public void addBatch(final String arg0) throws SQLException {
        statement.addBatch(arg0);
    }

    @Override
    public void cancel() throws SQLException {
        statement.cancel();
    }

    @Override
    public void clearBatch() throws SQLException {
        statement.clearBatch();
    }

    /**
     * The record is cleared only after the wrapped statement's call returns, so if that call
     * throws, the recorded strings stay and the next execute logs them.
     */
    @Override
    public void clearParameters() throws SQLException {
        statement.clearParameters();
        boundStrings.clear();
    }

    @Override
    public void clearWarnings() throws SQLException {
        statement.clearWarnings();
    }

    /**
     * The record is not emptied on close; it goes away with this object.
     */
    @Override
    public void close() throws SQLException {
        statement.close();
    }

    @Override
    public void closeOnCompletion() throws SQLException {
        statement.closeOnCompletion();
    }

    /**
     * Logs before running, so the line appears even when the execution then throws.
     */
    @Override
    public boolean execute() throws SQLException {
        logBound();
        return statement.execute();
    }

    /**
     * Overloads that take SQL text are forwarded without logging.
     */
    @Override
    public boolean execute(final String arg0, final int[] arg1) throws SQLException {
        return statement.execute(arg0, arg1);
    }

    @Override
    public boolean execute(final String arg0, final String[] arg1) throws SQLException {
        return statement.execute(arg0, arg1);
    }

    @Override
    public boolean execute(final String arg0, final int arg1) throws SQLException {
        return statement.execute(arg0, arg1);
    }

    @Override
    public boolean execute(final String arg0) throws SQLException {
        return statement.execute(arg0);
    }

    /**
     * No log line is written here, so the values of batched executions never reach the log.
     */
    @Override
    public int[] executeBatch() throws SQLException {
        return statement.executeBatch();
    }

    /**
     * Logs and then runs, as execute() does; the result set is the wrapped statement's own and is
     * not wrapped.
     */
    @Override
    public ResultSet executeQuery() throws SQLException {
        logBound();
        return statement.executeQuery();
    }

    @Override
    public ResultSet executeQuery(final String arg0) throws SQLException {
        return statement.executeQuery(arg0);
    }

    /**
     * Logs and then runs, as execute() does; the returned count is the wrapped statement's.
     */
    @Override
    public int executeUpdate() throws SQLException {
        logBound();
        return statement.executeUpdate();
    }

    @Override
    public int executeUpdate(final String arg0, final int[] arg1) throws SQLException {
        return statement.executeUpdate(arg0, arg1);
    }

    @Override
    public int executeUpdate(final String arg0, final String[] arg1) throws SQLException {
        return statement.executeUpdate(arg0, arg1);
    }

    @Override
    public int executeUpdate(final String arg0, final int arg1) throws SQLException {
        return statement.executeUpdate(arg0, arg1);
    }

    @Override
    public int executeUpdate(final String arg0) throws SQLException {
        return statement.executeUpdate(arg0);
    }

    /**
     * Returns whatever connection the wrapped statement reports.
     */
    @Override
    public Connection getConnection() throws SQLException {
        return statement.getConnection();
    }

    @Override
    public int getFetchDirection() throws SQLException {
        return statement.getFetchDirection();
    }

    @Override
    public int getFetchSize() throws SQLException {
        return statement.getFetchSize();
    }

    @Override
    public ResultSet getGeneratedKeys() throws SQLException {
        return statement.getGeneratedKeys();
    }

    @Override
    public int getMaxFieldSize() throws SQLException {
        return statement.getMaxFieldSize();
    }

    @Override
    public int getMaxRows() throws SQLException {
        return statement.getMaxRows();
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        return statement.getMetaData();
    }

    @Override
    public boolean getMoreResults() throws SQLException {
        return statement.getMoreResults();
    }

    @Override
    public boolean getMoreResults(final int arg0) throws SQLException {
        return statement.getMoreResults(arg0);
    }

    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException {
        return statement.getParameterMetaData();
    }

    @Override
    public int getQueryTimeout() throws SQLException {
        return statement.getQueryTimeout();
    }

    @Override
    public ResultSet getResultSet() throws SQLException {
        return statement.getResultSet();
    }

    @Override
    public int getResultSetConcurrency() throws SQLException {
        return statement.getResultSetConcurrency();
    }

    @Override
    public int getResultSetHoldability() throws SQLException {
        return statement.getResultSetHoldability();
    }

    @Override
    public int getResultSetType() throws SQLException {
        return statement.getResultSetType();
    }

    @Override
    public int getUpdateCount() throws SQLException {
        return statement.getUpdateCount();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        return statement.getWarnings();
    }

    @Override
    public boolean isCloseOnCompletion() throws SQLException {
        return statement.isCloseOnCompletion();
    }

    /**
     * Reports the wrapped statement's state; the recorded strings are still held after close.
     */
    @Override
    public boolean isClosed() throws SQLException {
        return statement.isClosed();
    }

    @Override
    public boolean isPoolable() throws SQLException {
        return statement.isPoolable();
    }

    @Override
    public boolean isWrapperFor(final Class<?> arg0) throws SQLException {
        return statement.isWrapperFor(arg0);
    }

    /**
     * Bind calls other than setString are forwarded without being recorded, so arrays, numbers,
     * dates, streams and objects never appear in the log.
     */
    @Override
    public void setArray(final int arg0, final Array arg1) throws SQLException {
        statement.setArray(arg0, arg1);
    }

    @Override
    public void setAsciiStream(final int arg0, final InputStream arg1, final int arg2) throws SQLException {
        statement.setAsciiStream(arg0, arg1, arg2);
    }

    @Override
    public void setAsciiStream(final int arg0, final InputStream arg1, final long arg2) throws SQLException {
        statement.setAsciiStream(arg0, arg1, arg2);
    }

    @Override
    public void setAsciiStream(final int arg0, final InputStream arg1) throws SQLException {
        statement.setAsciiStream(arg0, arg1);
    }

    @Override
    public void setBigDecimal(final int arg0, final BigDecimal arg1) throws SQLException {
        statement.setBigDecimal(arg0, arg1);
    }

    @Override
    public void setBinaryStream(final int arg0, final InputStream arg1, final int arg2) throws SQLException {
        statement.setBinaryStream(arg0, arg1, arg2);
    }

    @Override
    public void setBinaryStream(final int arg0, final InputStream arg1, final long arg2) throws SQLException {
        statement.setBinaryStream(arg0, arg1, arg2);
    }

    @Override
    public void setBinaryStream(final int arg0, final InputStream arg1) throws SQLException {
        statement.setBinaryStream(arg0, arg1);
    }

    @Override
    public void setBlob(final int arg0, final InputStream arg1, final long arg2) throws SQLException {
        statement.setBlob(arg0, arg1, arg2);
    }

    @Override
    public void setBlob(final int arg0, final InputStream arg1) throws SQLException {
        statement.setBlob(arg0, arg1);
    }

    @Override
    public void setBlob(final int arg0, final Blob arg1) throws SQLException {
        statement.setBlob(arg0, arg1);
    }

    @Override
    public void setBoolean(final int arg0, final boolean arg1) throws SQLException {
        statement.setBoolean(arg0, arg1);
    }

    @Override
    public void setByte(final int arg0, final byte arg1) throws SQLException {
        statement.setByte(arg0, arg1);
    }

    @Override
    public void setBytes(final int arg0, final byte[] arg1) throws SQLException {
        statement.setBytes(arg0, arg1);
    }

    @Override
    public void setCharacterStream(final int arg0, final Reader arg1, final int arg2) throws SQLException {
        statement.setCharacterStream(arg0, arg1, arg2);
    }

    @Override
    public void setCharacterStream(final int arg0, final Reader arg1, final long arg2) throws SQLException {
        statement.setCharacterStream(arg0, arg1, arg2);
    }

    @Override
    public void setCharacterStream(final int arg0, final Reader arg1) throws SQLException {
        statement.setCharacterStream(arg0, arg1);
    }

    @Override
    public void setClob(final int arg0, final Reader arg1, final long arg2) throws SQLException {
        statement.setClob(arg0, arg1, arg2);
    }

    @Override
    public void setClob(final int arg0, final Reader arg1) throws SQLException {
        statement.setClob(arg0, arg1);
    }

    @Override
    public void setClob(final int arg0, final Clob arg1) throws SQLException {
        statement.setClob(arg0, arg1);
    }

    @Override
    public void setCursorName(final String arg0) throws SQLException {
        statement.setCursorName(arg0);
    }

    @Override
    public void setDate(final int arg0, final Date arg1, final Calendar arg2) throws SQLException {
        statement.setDate(arg0, arg1, arg2);
    }

    @Override
    public void setDate(final int arg0, final Date arg1) throws SQLException {
        statement.setDate(arg0, arg1);
    }

    @Override
    public void setDouble(final int arg0, final double arg1) throws SQLException {
        statement.setDouble(arg0, arg1);
    }

    @Override
    public void setEscapeProcessing(final boolean arg0) throws SQLException {
        statement.setEscapeProcessing(arg0);
    }

    @Override
    public void setFetchDirection(final int arg0) throws SQLException {
        statement.setFetchDirection(arg0);
    }

    @Override
    public void setFetchSize(final int arg0) throws SQLException {
        statement.setFetchSize(arg0);
    }

    @Override
    public void setFloat(final int arg0, final float arg1) throws SQLException {
        statement.setFloat(arg0, arg1);
    }

    @Override
    public void setInt(final int arg0, final int arg1) throws SQLException {
        statement.setInt(arg0, arg1);
    }

    @Override
    public void setLong(final int arg0, final long arg1) throws SQLException {
        statement.setLong(arg0, arg1);
    }

    @Override
    public void setMaxFieldSize(final int arg0) throws SQLException {
        statement.setMaxFieldSize(arg0);
    }

    @Override
    public void setMaxRows(final int arg0) throws SQLException {
        statement.setMaxRows(arg0);
    }

    @Override
    public void setNCharacterStream(final int arg0, final Reader arg1, final long arg2) throws SQLException {
        statement.setNCharacterStream(arg0, arg1, arg2);
    }

    @Override
    public void setNCharacterStream(final int arg0, final Reader arg1) throws SQLException {
        statement.setNCharacterStream(arg0, arg1);
    }

    @Override
    public void setNClob(final int arg0, final Reader arg1, final long arg2) throws SQLException {
        statement.setNClob(arg0, arg1, arg2);
    }

    @Override
    public void setNClob(final int arg0, final Reader arg1) throws SQLException {
        statement.setNClob(arg0, arg1);
    }

    @Override
    public void setNClob(final int arg0, final NClob arg1) throws SQLException {
        statement.setNClob(arg0, arg1);
    }

    /**
     * Strings bound here are not recorded, unlike those bound with setString, so they are absent
     * from the debug line.
     */
    @Override
    public void setNString(final int arg0, final String arg1) throws SQLException {
        statement.setNString(arg0, arg1);
    }

    /**
     * Leaves any recorded string for this index in place; only setString and clearParameters
     * change the record.
     */
    @Override
    public void setNull(final int arg0, final int arg1, final String arg2) throws SQLException {
        statement.setNull(arg0, arg1, arg2);
    }

    @Override
    public void setNull(final int arg0, final int arg1) throws SQLException {
        statement.setNull(arg0, arg1);
    }

    @Override
    public void setObject(final int arg0, final Object arg1, final int arg2, final int arg3) throws SQLException {
        statement.setObject(arg0, arg1, arg2, arg3);
    }

    @Override
    public void setObject(final int arg0, final Object arg1, final int arg2) throws SQLException {
        statement.setObject(arg0, arg1, arg2);
    }

    /**
     * A String passed here is not recorded; only setString feeds the log.
     */
    @Override
    public void setObject(final int arg0, final Object arg1) throws SQLException {
        statement.setObject(arg0, arg1);
    }

    @Override
    public void setPoolable(final boolean arg0) throws SQLException {
        statement.setPoolable(arg0);
    }

    @Override
    public void setQueryTimeout(final int arg0) throws SQLException {
        statement.setQueryTimeout(arg0);
    }

    @Override
    public void setRef(final int arg0, final Ref arg1) throws SQLException {
        statement.setRef(arg0, arg1);
    }

    @Override
    public void setRowId(final int arg0, final RowId arg1) throws SQLException {
        statement.setRowId(arg0, arg1);
    }

    @Override
    public void setSQLXML(final int arg0, final SQLXML arg1) throws SQLException {
        statement.setSQLXML(arg0, arg1);
    }

    @Override
    public void setShort(final int arg0, final short arg1) throws SQLException {
        statement.setShort(arg0, arg1);
    }

    /**
     * Forwards first and records after, so a bind the statement rejects with an exception leaves
     * the record untouched. The recorded form is the cipher's output, not the string itself.
     */
    @Override
    public void setString(final int arg0, final String arg1) throws SQLException {
        statement.setString(arg0, arg1);
        boundStrings.put(arg0, cipher.encrypt(arg1));
    }

    @Override
    public void setTime(final int arg0, final Time arg1, final Calendar arg2) throws SQLException {
        statement.setTime(arg0, arg1, arg2);
    }

    @Override
    public void setTime(final int arg0, final Time arg1) throws SQLException {
        statement.setTime(arg0, arg1);
    }

    @Override
    public void setTimestamp(final int arg0, final Timestamp arg1, final Calendar arg2) throws SQLException {
        statement.setTimestamp(arg0, arg1, arg2);
    }

    @Override
    public void setTimestamp(final int arg0, final Timestamp arg1) throws SQLException {
        statement.setTimestamp(arg0, arg1);
    }

    @Override
    public void setURL(final int arg0, final URL arg1) throws SQLException {
        statement.setURL(arg0, arg1);
    }

    /**
     * Forwarded as is; as with the other stream binds, nothing about the stream is recorded.
     */
    @Override
    public void setUnicodeStream(final int arg0, final InputStream arg1, final int arg2) throws SQLException {
        statement.setUnicodeStream(arg0, arg1, arg2);
    }

    /**
     * Answered by the wrapped statement alone, as isWrapperFor is; this class adds no check of its
     * own type.
     */
    @Override
    public <T> T unwrap(final Class<T> arg0) throws SQLException {
        return statement.unwrap(arg0);
    }

}
