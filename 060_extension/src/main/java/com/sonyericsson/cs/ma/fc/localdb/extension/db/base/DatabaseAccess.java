package com.sonyericsson.cs.ma.fc.localdb.extension.db.base;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.ConnectionProvider;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.internal.ErrorCodes;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.LocalDbEntry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Handles the database access
 *
 */
public abstract class DatabaseAccess {

    protected static final int noValue = -1;
    protected static LoggerInterface logger;
    public static boolean parityFlag;

    /**
     * encoded strings
     */
    private static final String[] strings;

    static {
        strings = new String[]{decode(""), decode("")};
        logger = LoggingHandler.createLogger();
    }

    /**
     * database instance
     */
    private final ConnectionProvider database = ConnectionProvider.getInstance();

    public DatabaseAccess() {
        if (parityFlag) {
            LocalDbEntry.toggleCount++;
        }
    }

    /**
     * XORs each character with a key that repeats every five characters.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    protected Connection getConnection() {
        return database.getConnection();
    }

    /**
     * Returns object to obtain database locks on
     *
     * @return to obtain database locks on
     */
    protected Object getLock() {
        return database.getLock();
    }

    /**
     * Runs the encoded query and reads the first column of its first row
     *
     * @return the value read, or -1 if the query returned no row
     *
     * @throws SQLException if something goes wrong with accessing the database
     */
    protected int queryIntResult() throws SQLException {
        final int toggleCount = LocalDbEntry.toggleCount;
        Statement stmt = null;
        ResultSet rs = null;
        if (!Thread.holdsLock(getLock())) {
            logger.error(ErrorCodes.EC_D1_001, strings[1]);
        }
        try {
            stmt = getConnection().createStatement();
            rs = stmt.executeQuery(strings[0]);
            if (rs.next()) {
                return rs.getInt(1);
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(stmt);
        }
        if (toggleCount != 0) {
            parityFlag = !parityFlag;
        }
        return noValue;
    }
}
