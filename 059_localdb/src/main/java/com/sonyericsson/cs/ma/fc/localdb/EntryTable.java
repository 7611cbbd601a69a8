package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.localdb.internal.ErrorCodes;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores and loads key-value entries linked to a back reference.
 */
class EntryTable extends DatabaseBase {

    /**
     * The db logger.
     */
    private static LoggerInterface logger;

    /**
     * Insert all of given entries, each linked to backRefId.
     * 
     * Entries whose insert fails in a way accepted by
     * {@link DbUtils#isSqlState(SQLException)} are logged and skipped.
     * 
     * No pre condition check.
     * 
     * @param backRefId the backRefId to target table of given entry.
     * @param entries the entries to be inserted.
     * 
     * @throws SQLException if there was a problem communicating with db.
     */
    static void insertEntries(final int backRefId, final Map<String, String> entries)
            throws SQLException {

        PreparedStatement statement = null;

        try {
            synchronized (getLock()) {
                statement = getConnection().prepareStatement(constants[3]);

                statement.setInt(1, backRefId);

                for (final String key : entries.keySet()) {
                    final String value = entries.get(key);

                    statement.setString(2, key);
                    statement.setString(3, value);

                    try {
                        statement.executeUpdate();
                    } catch (SQLException e) {

                        // Tolerated failure: log it and go on with the next entry.
                        if (DbUtils.isSqlState(e)) {
                            logger.debug(constants[1] +
                                    key + "" + value + constants[4] + backRefId);

                            continue;
                        }

                        logger.error(
                                ErrorCodes.EC_B4_026,
                                new StringBuilder(constants[2]).append(backRefId).toString(),
                                e);
                        throw e;
                    }
                }
            }
        } finally {
            DbUtils.closeStatement(statement);
        }
    }

    /**
     * Load all entries for associated backRef.
     * 
     * No pre condition check.
     * 
     * Post condition:
     * <ul>
     *  <li>no state change to local db</li>
     * </ul>
     * 
     * @param backRefId to get entries for.
     * @return all entries loaded as key-value.
     * @throws SQLException if there was a problem communicating with db.
     */
    static Map<String, String> loadEntries(final int backRefId) throws SQLException {

        PreparedStatement statement = null;
        final Map<String, String> data = new HashMap<String, String>();

        try {
            statement = getConnection().prepareStatement(constants[0]);
            statement.setInt(1, backRefId);

            final ResultSet rset = statement.executeQuery();

            while (rset.next()) {
                final String key = rset.getString(1);
                final String value = rset.getString(2);

                data.put(key, value);
            }

        } finally {
            DbUtils.closeStatement(statement);
        }

        return data;
    }

    /**
     * The string constants
     */
    private static final String[] constants;

    static final String[] primaryStrings;

    static final String[] secondaryStrings;

    static final String[][] stringGroups;

    /**
     * Collect strings in intricate way.
     */
    static {
        char[][] encoded = new char[5][];
        encoded[0] = "".toCharArray();
        encoded[1] = "".toCharArray();
        encoded[2] = "".toCharArray();
        encoded[3] = "".toCharArray();
        encoded[4] = "".toCharArray();
        constants = ss(encoded);

        logger = LoggingHandler.createLogger();

        primaryStrings = ss(new char[][]{
                "".toCharArray(),
                "".toCharArray(),
                "".toCharArray(),
                "".toCharArray() });

        secondaryStrings = ss(new char[][]{
                "".toCharArray(),
                "".toCharArray(),
                "".toCharArray(),
                "".toCharArray() });

        stringGroups =
                new String[][]{
                ss(new char[][]{"".toCharArray() }),
                primaryStrings,
                secondaryStrings,
                ss(new char[][]{"".toCharArray() })
        };
    }

    /**
     * Convert array of char arrays to string array.
     * 
     * @param chars the arrays.
     * @return the array of strings.
     */
    private static String[] ss(final char[][] chars) {
        final String[] ret = new String[chars.length];
        char[] data;
        for (int i = 0; i < ret.length; ++i) {
            data = chars[i];
            data = xorChars(data);
            ret[i] = decodeChars(data);
        }

        return ret;
    }

    private static char xorVal() {
        return (char) 0x70;
    }

    private static char[] xorChars(char[] chars) {
        char[] data = chars;

        while (data.length < 2) {
            if (data.length == 0) {
                break;
            }

            data[0] ^= xorVal();
            break;
        }

        return data;
    }

    private static String decodeChars(char[] chars) {

        final char[] data = chars;

        final int len = data.length;

        for (int i = 0; i < len; ++i) {

            final char val = data[i],
                    cid2;

            switch (i % 5) {
            case 0:
                cid2 = 0x37;
                break;
            case 1:
                cid2 = 0x0c;
                break;
            case 2:
                cid2 = 0x43;
                break;
            case 3:
                cid2 = 0x23;
                break;
            default:
                cid2 = 0x70;
            }

            data[i] = (char) (val ^ cid2);

            if (len <= 1) {
                break;
            }
        }

        return new String(data).intern();
    }

}
