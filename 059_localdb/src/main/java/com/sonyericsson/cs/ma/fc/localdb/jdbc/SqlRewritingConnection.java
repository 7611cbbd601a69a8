/*
 * Makes each prepareStatement overload return the underlying statement wrapped in a
 * PreparedStatementWrapper bound to the StringCipher given at construction. Non-debug paths
 * upper-case the SQL with Locale.ENGLISH before preparing it. In debug mode the one-argument
 * overload prints the query and finds values with a pattern taken from STRINGS. It replaces them
 * with their encrypted form before preparing. The static DatabaseBase.rewriteCount is raised by
 * the four-argument overload and read by the debug path to decide which statement that path
 * returns.
 */
package com.sonyericsson.cs.ma.fc.localdb.jdbc;

import com.sonyericsson.cs.ma.fc.localdb.DatabaseBase;
import com.sonyericsson.cs.ma.fc.localdb.ScriptStorage;
import com.sonyericsson.cs.ma.fc.localdb.crypto.StringCipher;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Connection that upper-cases SQL and wraps the prepared statements with the given {@link StringCipher}.<br>
 * In debug mode, matched values of the SQL are replaced by their encrypted form.
 */
public class SqlRewritingConnection extends ConnectionWrapper {
    /**
     * Encrypts values in debug mode and is handed to every PreparedStatementWrapper this
     * connection creates.
     */
    private final StringCipher wrapperFactory;
    private final boolean debugMode;
    /**
     * Index 0 prefixes the printed query and index 1 is the regex whose group 1 picks the values
     * to encrypt. Index 2 prefixes each printed value.
     */
    private static final String[] STRINGS;

    // Builds the string table from its encoded form
    static {
        // Built the same way as other tables here: each char is XORed with a key chosen by index
        // modulo 5, and the results fill slots 0, 1 and 2 in order.
        final String[] decoded = new String[3];
        int slot = 0;
        String encoded = "";
        int step = -1;
        decoding: while (true) {
            final int currentStep = step;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int index = 0;
            int decodeDone = 1;
            while (true) {
                if (decodeDone == 0) {
                    int position = index;
                    while (true) {
                        final char original = chars[position];
                        final int key;
                        switch (index % 5) {
                            case 0:
                                key = 56;
                                break;
                            case 1:
                                key = 72;
                                break;
                            case 2:
                                key = 11;
                                break;
                            case 3:
                                key = 97;
                                break;
                            default:
                                key = 55;
                                break;
                        }
                        chars[position] = (char) (original ^ key);
                        index++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    decodeDone = 1;
                    continue;
                }
                if (length <= index) {
                    final String value = new String(chars).intern();
                    switch (currentStep) {
                        case 0:
                            decoded[slot] = value;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue decoding;
                        case 1:
                            decoded[slot] = value;
                            break decoding;
                        default:
                            decoded[slot] = value;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue decoding;
                    }
                }
                decodeDone = 0;
            }
        }
        STRINGS = decoded;
    }

    public SqlRewritingConnection(final Connection connection, final StringCipher factory) {
        // Debug mode is off by default, so only the upper-casing path is used.
        this(connection, factory, false);
    }

    public SqlRewritingConnection(final Connection connection, final StringCipher factory, final boolean debug) {
        super(connection);
        wrapperFactory = factory;
        debugMode = debug;
    }

    @Override
    public PreparedStatement prepareStatement(final String sqlWithWildcards) throws SQLException {
        PreparedStatement stmt;
        // Read once, so the debug path makes all its choices on a single value.
        int count = DatabaseBase.rewriteCount;
        if (debugMode) {
            String newQuery = sqlWithWildcards;
            System.err.println(STRINGS[0] + sqlWithWildcards);
            final Pattern valuePattern = Pattern.compile(STRINGS[1]);
            final Matcher matcher = valuePattern.matcher(sqlWithWildcards);

            // Replaces every matched value in the query with its encrypted form
            boolean hasMatch = count == 0;
            while (true) {
                if (!hasMatch) {
                    final String before = matcher.group(1);
                    System.err.println(STRINGS[2] + before);
                    final String after = wrapperFactory.encrypt(before);
                    // String.replace changes every occurrence of the value. The matcher scans the
                    // original query, so these earlier replacements do not move later matches.
                    newQuery = newQuery.replace(before, after);
                    hasMatch = true;
                } else {
                    if (matcher.find()) {
                        hasMatch = false;
                    } else {
                        break;
                    }
                }
            }
            System.err.println(newQuery);
            stmt = delegate.prepareStatement(newQuery);
            // With a zero count the rewritten query, which is not upper-cased, is returned.
            // Otherwise control falls through and the upper-cased original is prepared instead.
            if (count == 0) {
                return new PreparedStatementWrapper(stmt, wrapperFactory);
            }
        }
        // The same path serves non-debug calls and debug calls made while rewriteCount is
        // non-zero.
        stmt = delegate.prepareStatement(sqlWithWildcards.toUpperCase(Locale.ENGLISH));
        return new PreparedStatementWrapper(stmt, wrapperFactory);
    }

    @Override
    public PreparedStatement prepareStatement(final String sql, final int autoGeneratedKeys) throws SQLException {
        final PreparedStatement stmt = delegate.prepareStatement(sql.toUpperCase(Locale.ENGLISH), autoGeneratedKeys);
        return new PreparedStatementWrapper(stmt, wrapperFactory);
    }

    @Override
    public PreparedStatement prepareStatement(final String sql, final int resultSetType, final int resultSetConcurrency)
            throws SQLException {
        final PreparedStatement stmt =
                delegate.prepareStatement(sql.toUpperCase(Locale.ENGLISH), resultSetType, resultSetConcurrency);
        return new PreparedStatementWrapper(stmt, wrapperFactory);
    }

    @Override
    public PreparedStatement prepareStatement(final String sql, final int resultSetType,
            final int resultSetConcurrency, final int resultSetHoldability) throws SQLException {
        // Read before the statement is prepared. The increment below writes this copy plus one
        // back to the shared field.
        int count = DatabaseBase.rewriteCount;
        final PreparedStatement stmt =
                delegate.prepareStatement(sql.toUpperCase(Locale.ENGLISH), resultSetType, resultSetConcurrency,
                        resultSetHoldability);
        PreparedStatementWrapper ret = new PreparedStatementWrapper(stmt, wrapperFactory);
        // Example: with ScriptStorage.counter at 2 and rewriteCount at 0, the field becomes 1.
        // From then on the debug path in the one-argument overload falls through to the
        // upper-cased query.
        if (ScriptStorage.counter != 0) {
            count++;
            DatabaseBase.rewriteCount = count;
        }
        return ret;
    }

    @Override
    public PreparedStatement prepareStatement(final String sql, final int[] columnIndexes) throws SQLException {
        // The remaining overloads only upper-case the SQL and wrap the result. Column indexes and
        // names are passed through unchanged.
        final PreparedStatement stmt = delegate.prepareStatement(sql.toUpperCase(Locale.ENGLISH), columnIndexes);
        return new PreparedStatementWrapper(stmt, wrapperFactory);
    }

    @Override
    public PreparedStatement prepareStatement(final String sql, final String[] columnNames) throws SQLException {
        final PreparedStatement stmt = delegate.prepareStatement(sql.toUpperCase(Locale.ENGLISH), columnNames);
        return new PreparedStatementWrapper(stmt, wrapperFactory);
    }
}
