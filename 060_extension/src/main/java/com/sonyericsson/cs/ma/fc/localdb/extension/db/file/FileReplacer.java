/*
 * Rewrites an existing file version from a DataFile in three steps: it updates the version's row,
 * runs a second statement keyed by the same version id, and then inserts one row per property of
 * the new DataFile. All three steps run inside the DatabaseAccess lock, so other holders of that
 * lock cannot write between them. On entry it reads the shared FileAccessState.counter, and when
 * that value is nonzero it flips DatabaseAccess.parityFlag. That flag then decides whether
 * FileInserter increases the counter.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.file;

import com.sonyericsson.cs.ma.fc.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.base.DatabaseAccess;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class FileReplacer
        extends DatabaseAccess {
    private static final String[] STRINGS;

    public void replaceFile(final int fileVersionId, final DataFile dataFileToReplaceWith, final long folderId,
            final long fileContentInfoId) throws SQLException {
        final int i = FileAccessState.counter;
        PreparedStatement _statement = null;
        try {
            // serialize access to the database
            synchronized (getLock()) {
                _statement = getConnection().prepareStatement(STRINGS[2]);
                bindReplaceFields(fileVersionId, dataFileToReplaceWith, folderId, fileContentInfoId, _statement);
                _statement.execute();

                // This statement binds only the version id, as an int, and it runs before any of
                // the new property rows are inserted.
                _statement = getConnection().prepareStatement(STRINGS[0]);
                _statement.setInt(1, fileVersionId);
                _statement.execute();

                final DataFileProperty[] _properties = dataFileToReplaceWith.aFileProperties;
                // aFileProperties must not be null here. A null array throws NullPointerException
                // after the first two statements have already run. An empty array inserts no
                // property rows.
                final int count = _properties.length;
                if (i != 0) {
                    // The flag is flipped, not set, so two calls that both see a nonzero counter
                    // leave it at its earlier value.
                    parityFlag = !parityFlag;
                }
                for (int index = 0; index < count; index++) {
                    final DataFileProperty property = _properties[index];
                    // A new statement is prepared for each property. Each one binds the version
                    // id, the category name and the value, in that order.
                    _statement = getConnection().prepareStatement(STRINGS[1]);
                    _statement.setLong(1, fileVersionId);
                    _statement.setString(2, property.aFilePropertyCategoryName);
                    _statement.setString(3, property.aFilePropertyValue);
                    _statement.execute();
                }
            }
        } finally {
            DbUtils.close(_statement);
        }
    }

    private void bindReplaceFields(final int fileVersionId, final DataFile dataFileToStore, final long folderId,
            final long fileContentInfoId, final PreparedStatement _statement) throws SQLException {
        // Parameters 1 to 15 follow the same order as FileInserter's file fields but are read
        // through getters. Parameter 16 binds the fileVersionId argument, separately from
        // parameter 1, which is the DataFile's own version id.
        _statement.setLong(1, dataFileToStore.getFileVersionId());
        _statement.setString(2, dataFileToStore.getFileName());
        _statement.setString(3, dataFileToStore.getFileSecurityTag());
        _statement.setString(4, dataFileToStore.getFileTypeTag());
        _statement.setLong(5, dataFileToStore.getFileContentInfoId());
        _statement.setLong(6, dataFileToStore.getFileContentLength());
        _statement.setLong(7, folderId);
        _statement.setLong(8, dataFileToStore.getFileLastUpdate());
        _statement.setLong(9, dataFileToStore.getFileVersionLastUpdate());
        _statement.setLong(10, dataFileToStore.getFileId());
        _statement.setString(11, dataFileToStore.getFilePresentation());
        _statement.setString(12, dataFileToStore.getFileDescription());
        _statement.setString(13, dataFileToStore.getFileVersionName());
        _statement.setString(14, dataFileToStore.getFileReleaseNotes());
        _statement.setLong(15, fileContentInfoId);
        _statement.setInt(16, fileVersionId);
    }

    static {
        final String[] _tmp = new String[3];
        _tmp[0] = decode("");
        _tmp[1] = decode("");
        _tmp[2] = decode("");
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
        // The key repeats every five positions: position 6 gives 6 % 5 = 1, so it uses 73.
        switch (idx % 5) {
            case 0:
                return 74;
            case 1:
                return 73;
            case 2:
                return 57;
            case 3:
                return 74;
            default:
                return 94;
        }
    }
}
