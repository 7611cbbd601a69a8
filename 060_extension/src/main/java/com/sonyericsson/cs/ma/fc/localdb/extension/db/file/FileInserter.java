/*
 * Stores a DataFile as one new file row plus one row per attached property, and returns the id
 * under which the properties were stored. insertFile holds the DatabaseAccess lock while it
 * inserts the file row, obtains the id from countRows() and writes the properties, so no other
 * holder of that lock can write between these steps. It also reads the shared
 * FileAccessState.counter on entry. When DatabaseAccess.parityFlag is set after the work, it
 * stores that entry value plus one, which FileReplacer later reads.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.file;

import com.sonyericsson.cs.ma.fc.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.base.DatabaseAccess;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class FileInserter
        extends DatabaseAccess {
    private static final String[] STRINGS;

    public int insertFile(final DataFile dataFileToBeStored, final long folderId, final long fileContentInfoId)
            throws SQLException {
        // The counter is captured before any database work, so the later write builds on the value
        // seen on entry, not on any value set in the meantime.
        final int ignore = FileAccessState.counter;
        final Connection _connection = getConnection();
        PreparedStatement _fileStatement = null;
        int fileId;
        PreparedStatement _propertyStatement = null;
        try {
            // serialize access to the database
            synchronized (getLock()) {
                _fileStatement = _connection.prepareStatement(STRINGS[1]);
                bindFileFields(dataFileToBeStored, folderId, fileContentInfoId, _fileStatement);

                _fileStatement.execute();
                // countRows() is called right after the insert and inside the same lock. Its value
                // is bound as the first parameter of every property row and is also what the
                // method returns.
                fileId = countRows();

                _propertyStatement = _connection.prepareStatement(STRINGS[0]);
                final DataFileProperty[] _properties = dataFileToBeStored.getFileProperties();
                // A null property array skips the loop, so only the file row is stored. The
                // property statement is still prepared and closed.
                if (_properties != null) {
                    for (final DataFileProperty _property : _properties) {
                        final String name = _property.getFilePropertyCategoryName();
                        final String value = _property.getFilePropertyValue();
                        // All three parameters are rebound on each pass before execute, so one
                        // prepared statement inserts one row per property, in array order.
                        _propertyStatement.setLong(1, fileId);
                        _propertyStatement.setString(2, name);
                        _propertyStatement.setString(3, value);
                        _propertyStatement.execute();
                    }
                }
            }
        } finally {
            DbUtils.close(_fileStatement);
            DbUtils.close(_propertyStatement);
        }
        // This step is reached only when nothing above threw, and it runs after the lock is
        // released.
        if (DatabaseAccess.parityFlag) {
            FileAccessState.counter = ignore + 1;
        }
        return fileId;
    }

    private void bindFileFields(final DataFile dataFileToStore, final long folderId, final long fileContentInfoId,
            final PreparedStatement _statement) throws SQLException {
        // The fifteen parameters must match the placeholders of STRINGS[1] in order. Parameter 5
        // takes the DataFile's own content info id, while parameter 15 takes the caller's
        // fileContentInfoId, so the two values can differ.
        _statement.setLong(1, dataFileToStore.aFileVersionId);
        _statement.setString(2, dataFileToStore.aFileName);
        _statement.setString(3, dataFileToStore.aFileSecurityTag);
        _statement.setString(4, dataFileToStore.aFileTypeTag);
        _statement.setLong(5, dataFileToStore.aFileContentInfoId);
        _statement.setLong(6, dataFileToStore.aFileContentLength);
        _statement.setLong(7, folderId);
        _statement.setLong(8, dataFileToStore.aFileLastUpdate);
        _statement.setLong(9, dataFileToStore.aFileVersionLastUpdate);
        _statement.setLong(10, dataFileToStore.aFileId);
        _statement.setString(11, dataFileToStore.aFilePresentation);
        _statement.setString(12, dataFileToStore.aFileDescription);
        _statement.setString(13, dataFileToStore.aFileVersionName);
        _statement.setString(14, dataFileToStore.getFileReleaseNotes());
        _statement.setLong(15, fileContentInfoId);
    }

    static {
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
        switch (idx % 5) {
            case 0:
                return 107;
            case 1:
                return 85;
            case 2:
                return 61;
            case 3:
                return 122;
            default:
                return 82;
        }
    }
}
