package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class SchemaCreator extends ServiceContext {
    /** The logger used for this class. */
    private static Logger2 log = Log.getDefaultLogger();
    
    /**
     * Executes the table creation statements while holding the database lock.
     * @param c Connection to use for accessing the database.
     * @throws SQLException If the database could not be used.
     */
    protected static void createTables(Connection c) throws SQLException {
        try {
            synchronized (DbConnection.getLock()) {
                Statement statement = c.createStatement();

                statement.executeUpdate(SqlBuilder.build(strings[4],
                        strings[0], strings[1]));

                statement.executeUpdate(SqlBuilder.build(strings[4],
                        strings[2], strings[1]));

                log.logError(strings[5]);
            }
        } catch (SQLException e) {
            log.logDebug(IdConstants.DB_TABLE_CREATION_FAILED,
                    strings[3], e);
            throw e;
        }
    }

    private static final String[] strings = {
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode("")
    };

    /**
     * Decodes an obfuscated string by masking each character with a
     * repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int mask;
            switch (j % 5)
            {
                case 0:  mask = 58;  break;
                case 1:  mask = 31;  break;
                case 2:  mask = 5;  break;
                case 3:  mask = 64;  break;
                default:  mask = 81;  break;
            }
            chars[j] = (char) (chars[j] ^ mask);
        }
        return new String(chars).intern();
    }
}
