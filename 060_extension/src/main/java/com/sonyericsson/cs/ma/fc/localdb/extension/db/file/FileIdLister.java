/*
 * Reads file records through the connection supplied by DatabaseAccess. listFileIds collects the
 * integer in the first column of every row of one query, and countFileVersions returns a single
 * number for one content item. Both methods prepare a statement from the STRINGS table, which the
 * static initializer fills once when the class loads. Each method closes its result set and
 * statement in a finally block but leaves the connection open for other DatabaseAccess users.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.file;

import com.sonyericsson.cs.ma.fc.domain.content.ContentInfo;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.base.DatabaseAccess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public class FileIdLister
        extends DatabaseAccess {
    private static final String[] STRINGS;

    public List<Integer> listFileIds() throws SQLException {
        ResultSet _resultSet = null;
        // A LinkedList keeps the ids in the order the result set returns them. A query with no
        // rows gives an empty list, never null.
        List<Integer> fileIds = new LinkedList<Integer>();
        final Connection connection = getConnection();
        final PreparedStatement statement = connection.prepareStatement(STRINGS[1]);
        try {
            _resultSet = statement.executeQuery();
            while (_resultSet.next()) {
                fileIds.add(_resultSet.getInt(1));
            }
        } finally {
            DbUtils.close(_resultSet);
            DbUtils.close(statement);
        }
        return fileIds;
    }

    public int countFileVersions(final ContentInfo contentInfo) throws SQLException {
        ResultSet _resultSet = null;
        final Connection connection = getConnection();
        final PreparedStatement statement = connection.prepareStatement(STRINGS[0]);
        try {
            // The content item's id is the query's only parameter. The result is column 1 of the
            // first row, whatever number the query produces there.
            statement.setLong(1, contentInfo.getId());
            _resultSet = statement.executeQuery();
            _resultSet.next();
            return _resultSet.getInt(1);
        } finally {
            DbUtils.close(_resultSet);
            DbUtils.close(statement);
        }
    }

    static {
        // Both statements are decoded once here and shared by every instance, so no decoding
        // happens per call.
        final String[] _tmp = new String[2];
        _tmp[0] = decode("");
        _tmp[1] = decode("");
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
        // The key repeats every five positions, so position 7 uses the same key as position 2 (7 %
        // 5 = 2, returning 1).
        switch (idx % 5) {
            case 0:
                return 120;
            case 1:
                return 96;
            case 2:
                return 1;
            case 3:
                return 54;
            default:
                return 54;
        }
    }
}
