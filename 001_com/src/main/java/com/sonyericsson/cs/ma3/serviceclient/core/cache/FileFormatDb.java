/*
 * Keeps tag-to-name pairs for file formats, security options and file types in one database table,
 * where each row carries a type code. The insert methods turn each data object into a row through
 * insertRow, deleteAll empties the table, and the get methods read one type back into a new
 * Hashtable through fillTable. SQL text and log fragments come from a string table that decode
 * builds once at class load. Writes prepare and run their statement while holding the lock from
 * getLock, and every statement is closed in a finally block.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileFormat;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSecurityOption;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Class to handle information about available file format types.
 *
 */
public class FileFormatDb extends DbConnection {

    private static Logger2 logger;

    /**
     * The type code is bound as the first insert parameter and appended to the select text. Rows
     * of all types share one table and are told apart only by this value.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_FORMAT = 1;
    public static final int TYPE_SECURITY_OPTION = 2;
    public static final int TYPE_FILE_TYPE = 3;

    /** Encoded string table */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /** SQL statements and log message parts */
    private static final String INSERT_SQL = strings[0];
    /**
     * These fragments are taken from the table out of order (entries 3, 2 and 1). insertRow joins
     * them as start, tag, middle, type, end, name.
     */
    private static final String LOG_START = strings[3];
    private static final String LOG_MIDDLE = strings[2];
    private static final String LOG_END = strings[1];

    private static final String DELETE_ALL_SQL = strings[4];

    private static final String SELECT_BY_TYPE_SQL = strings[5];

    /** Decodes a stored string by XOR with a repeating five-value key */
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its position modulo 5, so position 7 uses 7
        // % 5 = 2, which is key 45. Running decode twice returns the input. The result is
        // interned, so equal entries share one String.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public static Hashtable getFormatTable() throws SQLException {
        Hashtable result = new Hashtable();
        fillTable(result, TYPE_FORMAT);

        return result;
    }

    public static Hashtable getSecurityOptionTable() throws SQLException {
        Hashtable result = new Hashtable();
        fillTable(result, TYPE_SECURITY_OPTION);

        return result;
    }

    public static Hashtable getFileTypeTable() throws SQLException {
        Hashtable result = new Hashtable();
        fillTable(result, TYPE_FILE_TYPE);

        return result;
    }

    public static void fillTable(Hashtable target, int type) throws SQLException {
        // The type is appended as decimal text, so type 2 adds the character 2. The query
        // therefore has no bound parameters.
        String sql = SELECT_BY_TYPE_SQL + type;
        PreparedStatement statement = null;
        ResultSet results = null;
        try {
            statement = getConnection().prepareStatement(sql);
            results = statement.executeQuery();

            while (results.next()) {
                // Column 1 becomes the key and column 2 the value. A repeated key keeps the later
                // row, and a null in either column makes Hashtable throw NullPointerException.
                target.put(results.getString(1), results.getString(2));
            }
        } finally {
            closeStatement(statement);
            closeResultSet(results);
        }
    }

    public static void insertFormats(DataFileFormat[] formats) throws SQLException {
        for (int i = 0; i < formats.length; i++) {
            // Each element becomes one row and one statement. An exception stops the loop, so
            // elements after the failing one are not inserted.
            insertRow(TYPE_FORMAT, formats[i].aTag, formats[i].aName);
        }
    }

    public static void insertSecurityOptions(DataFileSecurityOption[] options) throws SQLException {
        for (int o = 0; o < options.length; o++) {
            insertRow(TYPE_SECURITY_OPTION, options[o].aTag, options[o].aName);
        }
    }

    public static void insertFileTypes(DataFileType[] types) throws SQLException {
        for (int t = 0; t < types.length; t++) {
            insertRow(TYPE_FILE_TYPE, types[t].aTag, types[t].aName);
        }
    }

    public static void insertRow(int type, String tag, String name) throws SQLException {
        PreparedStatement statement = null;

        try {
            logger.logDebug(LOG_START + tag + LOG_MIDDLE + type
                    + LOG_END + name);

            synchronized (getLock()) {
                statement = getConnection().prepareStatement(INSERT_SQL);
                statement.setInt(1, type);
                statement.setString(2, tag);
                statement.setString(3, name);

                statement.execute();
            }
        } finally {
            closeStatement(statement);
        }
    }

    public static void deleteAll() throws SQLException {
        PreparedStatement statement = null;
        String sql = DELETE_ALL_SQL;

        try {
            // This takes the same lock as insertRow, so within this class a delete cannot
            // interleave with an insert.
            synchronized (getLock()) {
                statement = getConnection().prepareStatement(sql);
                statement.execute();
            }
        } finally {
            closeStatement(statement);
        }
    }

    static {
        // This block runs after the static fields above are set. Class initialization finishes
        // before any outside call, so insertRow sees a logger.
        logger = Log.getDefaultLogger();
    }
}
