/*
 * Looks up a file version id by file id, folder id and content info id. It returns the value of a
 * named column from the first matching row, or -1 when no row matches. Debug messages are logged
 * before the query runs and when a match is found. The statement and result set are closed in the
 * finally block on both the found and not-found paths.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.file;

import com.sonyericsson.cs.ma.fc.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.base.DatabaseAccess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FileVersionFinder
        extends DatabaseAccess {
    private static final String[] STRINGS;

    public int findFileVersionId(final long fileId, final long folderId, final long fileContentInfoId)
            throws SQLException {
        logger.debug(STRINGS[0] + fileId + "");
        Connection _connection = null;
        PreparedStatement _statement = null;
        ResultSet _resultSet = null;
        try {
            _connection = getConnection();
            _statement = _connection.prepareStatement(STRINGS[3]);
            _statement.setLong(1, fileId);
            // The folder id is narrowed to int, so a long such as 4294967301 (2^32 + 5) is bound
            // as 5.
            _statement.setInt(2, (int) folderId);
            _statement.setLong(3, fileContentInfoId);

            _resultSet = _statement.executeQuery();
            // Only the first row is read; any further matching rows are ignored.
            if (_resultSet.next()) {
                // The column is read by its label, not by position.
                final int fileVersionId = _resultSet.getInt(STRINGS[1]);
                logger.debug(STRINGS[2] + fileVersionId + "");
                return fileVersionId;
            }

        } finally {
            DbUtils.close(_statement);
            DbUtils.close(_resultSet);
        }

        // -1 means no match, so callers must treat it as absent rather than as an id.
        return -1;
    }

    static {
        final String[] _tmp = new String[4];
        _tmp[0] = decode("");
        _tmp[1] = decode("");
        _tmp[2] = decode("");
        _tmp[3] = decode("");
        STRINGS = _tmp;
    }

    // strings are stored XOR-encoded with a five-character key
    private static String decode(final String strings) {
        final char[] chars = strings.toCharArray();
        final int len = chars.length;
        int idx = 0;
        while (idx < len) {
            chars[idx] ^= keyAt(idx);
            ++idx;
        }
        return new String(chars).intern();
    }

    private static int keyAt(final int idx) {
        // The key repeats every five positions: position 5 gives 5 % 5 = 0, so it uses 5.
        switch (idx % 5) {
            case 0:
                return 5;
            case 1:
                return 54;
            case 2:
                return 51;
            case 3:
                return 10;
            default:
                return 60;
        }
    }
}
