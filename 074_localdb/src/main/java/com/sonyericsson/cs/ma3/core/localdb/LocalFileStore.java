/*
 * Persists file metadata and file-property rows in the local database and reads them back,
 * matching rows on the synch fields of a DataFileSynch or DataFile: version id, both last-update
 * times, content length, security tag and content info id. saveFile looks a file up with
 * findFileId, then either inserts it with its properties through insertFile and bindFileParams or
 * only updates its stored script version through setFileVersion. loadFile, isUpToDate and
 * getLocalFileId read back by the same fields. removeFile and deleteFile unlink a file, can delete
 * its scripts, then delete its row; removeFile also deletes the file's data through a
 * LocalFileProvider, using a key built from the row. All SQL and log text comes from the STRINGS
 * table, built once at class load; clearAll and removeAllFiles hold the LocalDbLock write lock,
 * while saveFile and setFileVersion synchronize on the class and on getLock().
 */
package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.ServiceKeyBuilder;
import com.sonyericsson.cs.ma3.common.filedownload.LocalFileProvider;
import com.sonyericsson.cs.ma3.core.localdb.internal.ErrorCodes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** Store and retrieve files in a local database */
public class LocalFileStore extends LocalDbBase {

    /**
     * Shared by every method; assigned in the static block only after STRINGS is complete.
     */
    private static Logger log;
    /**
     * SQL statements and log texts, looked up by index; each entry is the decode result of the
     * encoded entry at the same position.
     */
    private static final String[] STRINGS;

    static {
        // Encoded strings, decoded once at class load
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        // Same length as the encoded array, so every index the methods use, up to 38, lines up
        // with an encoded slot.
        final String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        // The field is assigned only after every entry is decoded, so methods never see a partly
        // filled table.
        STRINGS = decoded;
        log = LoggerFactory.getLogger();
    }

    /**
     * XORs each character with a mask chosen by its position modulo 5, cycling through 91, 98, 92,
     * 5, 95. XOR with the same mask undoes itself, so this routine both encodes and decodes. For
     * example, the character at index 7 uses 7 % 5 = 2, which gives mask 92. An empty input gives
     * an empty string.
     */
    private static String decode(final String encoded) {
        // toCharArray returns a fresh array, so the in-place XOR below leaves the input string
        // unchanged.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 91;
                    break;
                case 1:
                    mask = 98;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 5;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    /**
     * Synchronized on the class, so two concurrent saveFile calls cannot both miss the lookup and
     * both insert the same file. Returns the local id in either case.
     */
    public static synchronized int saveFile(final DataFile dataFile, final long scriptVersionId) throws SQLException {
        // find out if we already have this file.
        final DataFileSynch fileSynch = new DataFileSynch(dataFile);
        // Matches on all six synch fields; -1 means no row matched.
        int localFileId = LocalFileStore.findFileId(fileSynch);
        if (localFileId == -1) {
            localFileId = insertFile(dataFile, scriptVersionId);
            return localFileId;
        }
        // For an existing row only the script version is updated. For example, a found id 7 leads
        // to setFileVersion(7, scriptVersionId), and 7 is returned.
        setFileVersion(localFileId, scriptVersionId);
        return localFileId;
    }

    /**
     * Insert a new file
     * @param dataFile - The file to insert
     * @param scriptVersionId - Version id stored with the file
     * @throws SQLException - Database error
     * @return Local file id of inserted file
     */
    private static int insertFile(final DataFile dataFile, final long scriptVersionId) throws SQLException {

        PreparedStatement insertFileStmt = null;
        PreparedStatement insertFilePropertyStmt = null;
        PreparedStatement mapFilePropertyStmt = null;

        // On every normal return this is overwritten by countRows after the insert; the -1 start
        // value only remains if an exception is thrown, and that exception propagates.
        int localFileId = -1;
        final Connection conn = getConnection();
        try {
            // Logs the version id and both update times, formatted by ScriptDatabase.formatDate,
            // before any write.
            log.debug(STRINGS[27] + dataFile.aFileVersionId + STRINGS[31] + ScriptDatabase.formatDate(dataFile.aFileLastUpdate)
                    + STRINGS[31]
                    + ScriptDatabase.formatDate(dataFile.aFileVersionLastUpdate));
            // Holding getLock() across the insert and the countRows read stops other code that
            // takes the same lock from inserting between them and changing the id read back.
            synchronized (getLock()) {
                // Insert the file data
                insertFileStmt = conn.prepareStatement(STRINGS[29]);
                // Binds 15 parameters in the order the insert statement expects.
                bindFileParams(dataFile, scriptVersionId, insertFileStmt);

                insertFileStmt.execute();
                // The new file's local id is taken from countRows right after the insert, and
                // every property row below is mapped to it.
                localFileId = countRows();

                // Insert the properties and map them
                insertFilePropertyStmt = conn.prepareStatement(STRINGS[28]);
                mapFilePropertyStmt = conn.prepareStatement(STRINGS[30]);
                // A null or empty property array skips the loop, but the file row has already been
                // inserted.
                if ((dataFile.aFileProperties != null) && (dataFile.aFileProperties.length > 0)) {
                    for (final DataFileProperty prop : dataFile.aFileProperties) {
                        final String propCategory = prop.aFilePropertyCategoryName;
                        final String propChar = prop.aFilePropertyValue;
                        insertFilePropertyStmt.setString(1, propCategory);
                        insertFilePropertyStmt.setString(2, propChar);
                        insertFilePropertyStmt.execute();

                        // The same countRows step yields the id of the property row just inserted,
                        // which is then mapped to the file id.
                        final int localPropId = countRows();
                        mapFilePropertyStmt.setInt(1, localPropId);
                        mapFilePropertyStmt.setInt(2, localFileId);
                        mapFilePropertyStmt.execute();
                    }
                }
            }
        } finally {
            // Runs on every exit, so statements that were never prepared reach
            // DbUtils.closeStatement as null.
            DbUtils.closeStatement(insertFileStmt);
            DbUtils.closeStatement(mapFilePropertyStmt);
            DbUtils.closeStatement(insertFilePropertyStmt);
        }
        return localFileId;
    }

    /**
     * Positions 1 to 15 must stay in step with the placeholders of the insert SQL. loadFile reads
     * its own query's columns in a different order, for example file id at 10 and version name at
     * 11, so the two mappings are kept separately.
     */
    private static void bindFileParams(final DataFile dataFile, final long scriptVersionId,
                                       final PreparedStatement insertFileStmt)
            throws SQLException {

        insertFileStmt.setLong(1, dataFile.aFileVersionId);
        insertFileStmt.setString(2, dataFile.aFileName);
        insertFileStmt.setString(3, dataFile.aFileFormatTag);
        insertFileStmt.setString(4, dataFile.aFileSecurityTag);
        insertFileStmt.setString(5, dataFile.aFileTypeTag);
        insertFileStmt.setLong(6, dataFile.aFileContentInfoId);
        insertFileStmt.setLong(7, dataFile.aFileContentLength);
        // Parameter 8 is the only bound value not taken from the DataFile itself.
        insertFileStmt.setLong(8, scriptVersionId);
        insertFileStmt.setLong(9, dataFile.aFileLastUpdate);
        insertFileStmt.setLong(10, dataFile.aFileVersionLastUpdate);
        insertFileStmt.setLong(11, dataFile.aFileId);
        insertFileStmt.setString(12, dataFile.aFilePresentation);
        insertFileStmt.setString(13, dataFile.aFileDescription);
        insertFileStmt.setString(14, dataFile.aFileVersionName);
        insertFileStmt.setString(15, dataFile.getFileReleaseNotes());
    }

    /**
     * Returns false when no row matches the synch fields. Otherwise it returns true only when the
     * stored last-update value is above 0. getLastUpdateById returns -1 for an absent id, so a
     * stored 0 or a negative value also counts as not up to date.
     */
    public static boolean isUpToDate(final DataFileSynch fileSyncher) throws SQLException {

        final int localdbId = findFileId(fileSyncher);

        if (localdbId == -1) {
            return false;
        } else {
            return getLastUpdateById(localdbId) > 0;
        }

    }

    /**
     * Binds the six fields in the order version id, last updated, version last updated, content
     * length, security tag, content info id. Returns the first column of the first row, or -1 when
     * none matches; if several rows match, only the first is used.
     */
    static int findFileId(final DataFileSynch fileSynch) throws SQLException {
        final String sqlFileSynch = STRINGS[1];
        PreparedStatement selectFileId = null;
        ResultSet rs = null;

        try {
            selectFileId = getConnection().prepareStatement(sqlFileSynch);
            selectFileId.setLong(1, fileSynch.aFileVersionId);
            selectFileId.setLong(2, fileSynch.aFileLastUpdated);
            selectFileId.setLong(3, fileSynch.aFileVersionLastUpdated);
            selectFileId.setLong(4, fileSynch.aFileContentLength);
            selectFileId.setString(5, fileSynch.aFileSecurityTag);
            selectFileId.setLong(6, fileSynch.aFileContentInfoId);

            rs = selectFileId.executeQuery();
            final int localFileId;
            if (rs.next()) {
                localFileId = rs.getInt(1);
            } else {
                localFileId = -1;
            }
            return localFileId;

        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(selectFileId);
        }

    }

    /**
     * Uses the same query and binding order as findFileId but takes the values as separate
     * arguments, so callers holding a DataFile can use it without building a DataFileSynch.
     */
    private static int findFileIdByValues(final long fileVersionId, final long fileLastUpdated,
                                          final long fileVersionLastUpdated, final long fileContentLength,
                                          final String fileSecurityTag, final long fileContentInfoId)
            throws SQLException {

        final String sqlFileSynch = STRINGS[1];
        PreparedStatement selectFileId = null;
        ResultSet rs = null;

        try {
            selectFileId = getConnection().prepareStatement(sqlFileSynch);
            selectFileId.setLong(1, fileVersionId);
            selectFileId.setLong(2, fileLastUpdated);
            selectFileId.setLong(3, fileVersionLastUpdated);
            selectFileId.setLong(4, fileContentLength);
            selectFileId.setString(5, fileSecurityTag);
            selectFileId.setLong(6, fileContentInfoId);

            rs = selectFileId.executeQuery();
            final int localFileId;
            if (rs.next()) {
                localFileId = rs.getInt(1);
            } else {
                localFileId = -1;
            }
            return localFileId;

        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(selectFileId);
        }

    }

    /**
     * Runs two queries bound with the same six synch fields, one for property rows and one for the
     * file row. Properties are collected first. If no file row matches, null is returned and the
     * collected properties are discarded.
     */
    public static DataFile loadFile(final DataFileSynch fileSynch) throws SQLException {

        final String sqlFileSelect = STRINGS[17];
        final String sqlPropDataSselect = STRINGS[18];

        PreparedStatement propSt = null;
        PreparedStatement dataSt = null;
        ResultSet rs = null;
        ResultSet rsData = null;
        try {
            propSt = getConnection().prepareStatement(sqlPropDataSselect);

            propSt.setLong(1, fileSynch.aFileVersionId);
            propSt.setLong(2, fileSynch.aFileLastUpdated);
            propSt.setLong(3, fileSynch.aFileVersionLastUpdated);
            propSt.setLong(4, fileSynch.aFileContentLength);
            propSt.setString(5, fileSynch.aFileSecurityTag);
            propSt.setLong(6, fileSynch.aFileContentInfoId);

            dataSt = getConnection().prepareStatement(sqlFileSelect);

            dataSt.setLong(1, fileSynch.aFileVersionId);
            dataSt.setLong(2, fileSynch.aFileLastUpdated);
            dataSt.setLong(3, fileSynch.aFileVersionLastUpdated);
            dataSt.setLong(4, fileSynch.aFileContentLength);
            dataSt.setString(5, fileSynch.aFileSecurityTag);
            dataSt.setLong(6, fileSynch.aFileContentInfoId);

            rs = dataSt.executeQuery();
            rsData = propSt.executeQuery();

            final ArrayList<DataFileProperty> data = new ArrayList<DataFileProperty>();

            // Each row becomes a category/value pair; with no rows, the file gets a zero-length
            // property array.
            while (rsData.next()) {
                final String category = rsData.getString(1);
                final String charValue = rsData.getString(2);
                data.add(new DataFileProperty(category, charValue));
            }

            final DataFileProperty[] dataprops = new DataFileProperty[data.size()];
            data.toArray(dataprops);

            // Only the first matching file row is used.
            final boolean foundData = rs.next();

            if (foundData) {
                // Columns 1 to 9 follow the insert order, but 10 is the file id, 11 the version
                // name, 12 the presentation and 13 the description.
                final long aFileId = rs.getLong(10);
                final long aFileVersionId = rs.getLong(1);
                final String aFileName = rs.getString(2);
                final String aFileDescription = rs.getString(13);
                final String aFilePresentation = rs.getString(12);
                final String aFileVersionName = rs.getString(11);
                final String aFileFormatTag = rs.getString(3);
                final String aFileSecurityTag = rs.getString(4);
                final String aFileTypeTag = rs.getString(5);
                final long aFileContentInfoId = rs.getLong(6);

                final long aFileContentLength = rs.getLong(7);
                final long aFileLastUpdate = rs.getLong(8);
                final long aFileVersionlastUpdate = rs.getLong(9);
                final DataFile df = new DataFile(aFileId, aFileVersionId, aFileName, aFileDescription,
                        aFilePresentation, aFileVersionName, aFileFormatTag,
                        aFileSecurityTag, aFileTypeTag, aFileContentInfoId,
                        dataprops, aFileContentLength, aFileLastUpdate,
                        aFileVersionlastUpdate);
                return df;
            }
        } finally {
            // All four closes run on every exit, including the return from inside the try.
            DbUtils.closeResultSet(rsData);
            DbUtils.closeStatement(propSt);
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(dataSt);
        }

        return null;
    }

    /**
     * Returns the properties linked to a local file id as category/value pairs; on a normal return
     * the array has zero length rather than being null when there are none.
     */
    public static DataFileProperty[] getFileProperties(final int localdbId) throws SQLException {

        DataFileProperty[] dataProps = null;

        final String sqlPropSelect = STRINGS[5];

        PreparedStatement propSt = null;
        ResultSet rsData = null;
        try {
            propSt = getConnection().prepareStatement(sqlPropSelect);
            propSt.setInt(1, localdbId);

            rsData = propSt.executeQuery();
            final ArrayList<DataFileProperty> data = new ArrayList<DataFileProperty>();

            while (rsData.next()) {
                final String category = rsData.getString(1);
                final String charValue = rsData.getString(2);
                data.add(new DataFileProperty(category, charValue));
            }

            dataProps = new DataFileProperty[data.size()];
            data.toArray(dataProps);

        } finally {
            DbUtils.closeResultSet(rsData);
            DbUtils.closeStatement(propSt);
        }
        return dataProps;
    }

    /**
     * Builds the service key from columns 1 to 6 of the first row through ServiceKeyBuilder, or
     * returns null when no row has the id. removeFile calls this before deleting the row for that
     * reason.
     */
    private static String getFileKey(final int fileId) throws SQLException {
        String key = null;
        final String sqlFileSelect = STRINGS[22];
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = getConnection().prepareStatement(sqlFileSelect);
            ps.setInt(1, fileId);
            rs = ps.executeQuery();
            if (rs.next()) {
                key = ServiceKeyBuilder.buildKey(rs.getLong(1), rs.getLong(2), rs.getLong(3), rs.getLong(4),
                        rs.getLong(5), rs.getString(6));
            }
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(ps);
        }

        return key;
    }

    /**
     * Locks both the class and getLock(); the version is bound as parameter 1 and the file id as
     * parameter 2.
     */
    public static synchronized void setFileVersion(final int fileId, final long versionId) throws SQLException {

        final String sqlFileVersionUpdate = STRINGS[24];

        PreparedStatement updFileVer = null;
        try {
            log.debug(STRINGS[23] + fileId + STRINGS[25] + versionId);
            synchronized (getLock()) {
                updFileVer = getConnection().prepareStatement(sqlFileVersionUpdate);
                updFileVer.setLong(1, versionId);
                updFileVer.setInt(2, fileId);
                updFileVer.execute();
            }
        } finally {
            DbUtils.closeStatement(updFileVer);
        }
        // Logged only after a successful update, because an exception skips this line.
        log.debug(STRINGS[26]);
    }

    /**
     * Unlike findFileId, binds content info id 4th, content length 5th and security tag 6th,
     * following its own query. When there is no match it logs an error and throws SQLException
     * instead of returning -1.
     */
    public static long getLocalFileId(final DataFileSynch fileSynch) throws SQLException {

        final String sqlFileIdFetch = STRINGS[20];

        PreparedStatement selFileId = null;
        ResultSet rs = null;

        try {
            selFileId = getConnection().prepareStatement(sqlFileIdFetch);
            selFileId.setLong(1, fileSynch.aFileVersionId);
            selFileId.setLong(2, fileSynch.aFileLastUpdated);
            selFileId.setLong(3, fileSynch.aFileVersionLastUpdated);
            selFileId.setLong(4, fileSynch.aFileContentInfoId);
            selFileId.setLong(5, fileSynch.aFileContentLength);
            selFileId.setString(6, fileSynch.aFileSecurityTag);

            rs = selFileId.executeQuery();

            if (rs.next()) {
                return rs.getLong(1);
            } else {
                log.error(ErrorCodes.EC_B4_02E, STRINGS[21]);
                throw new SQLException(STRINGS[19]);
            }
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(selFileId);
        }
    }

    /**
     * Returns the first column of the matching row, or -1 when the id is absent; isUpToDate
     * depends on that -1.
     */
    public static long getLastUpdateById(final int localdbId) throws SQLException {

        final String selectFileById = STRINGS[0];
        PreparedStatement selFileId = null;
        ResultSet rs = null;
        try {
            selFileId = getConnection().prepareStatement(selectFileById);
            selFileId.setInt(1, localdbId);
            rs = selFileId.executeQuery();
            long lu = -1;
            if (rs.next()) {
                lu = rs.getLong(1);
            }
            return lu;
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(selFileId);
        }

    }

    /**
     * Deletes the file's links, optionally the scripts linked to it, and then the file row,
     * logging the affected counts. Unlike removeFile, it does not touch local file data.
     */
    public synchronized static void deleteFile(final int localFileId, final boolean removeScript)
            throws SQLException {

        // The id is appended to the SQL text rather than bound, so this statement text differs for
        // each file id.
        final String stmtListScripts = STRINGS[16] + localFileId;
        final String stmtUnlinkFile = STRINGS[13];
        final String stmtRemoveFile = STRINGS[9];

        PreparedStatement unlinkFile = null;
        PreparedStatement removeFile = null;
        PreparedStatement listScripts = null;

        ResultSet scripts = null;
        try {
            unlinkFile = getConnection().prepareStatement(stmtUnlinkFile);
            unlinkFile.setInt(1, localFileId);
            int count = unlinkFile.executeUpdate();
            log.debug(STRINGS[34] + count + STRINGS[33]);

            // Each result row holds two script ids, and the second is deleted only when it differs
            // from the first. For example, row (4, 4) deletes script 4 once, while row (4, 9)
            // deletes 4 and then 9.
            if (removeScript) {
                listScripts = getConnection().prepareStatement(stmtListScripts);
                scripts = listScripts.executeQuery();
                while (scripts.next()) {
                    final int fromScriptId = scripts.getInt(1);
                    final int toScriptId = scripts.getInt(2);
                    ScriptDatabase.deleteScript(fromScriptId);
                    if (fromScriptId != toScriptId) {
                        ScriptDatabase.deleteScript(toScriptId);
                    }
                }
            }

            // The file row is deleted last, after its links and optional scripts.
            removeFile = getConnection().prepareStatement(stmtRemoveFile);
            removeFile.setInt(1, localFileId);
            count = removeFile.executeUpdate();
            log.debug(STRINGS[35] + count + STRINGS[32]);
        } finally {
            DbUtils.closeResultSet(scripts);
            DbUtils.closeStatement(removeFile);
            DbUtils.closeStatement(unlinkFile);
            DbUtils.closeStatement(listScripts);
        }
    }

    /**
     * Performs the same database steps as deleteFile, then deletes the file's local data through
     * the provider, using the key read before the row was removed.
     */
    static synchronized void removeFile(final int localFileId, final boolean removeScript,
                                        final LocalFileProvider localfileProvider)
            throws SQLException {

        // Must run before the row delete below; afterwards getFileKey would find no row and return
        // null.
        final String fileKey = getFileKey(localFileId);
        log.debug(STRINGS[12] + localFileId + STRINGS[14] + fileKey);
        final String stmtListScripts = STRINGS[16] + localFileId;
        final String stmtUnlinkFile = STRINGS[13];
        final String stmtRemoveFile = STRINGS[9];

        PreparedStatement unlinkFile = null;
        PreparedStatement removeFile = null;
        PreparedStatement listScripts = null;

        ResultSet scripts = null;
        try {
            final Connection conn = getConnection();
            unlinkFile = conn.prepareStatement(stmtUnlinkFile);
            unlinkFile.setInt(1, localFileId);
            unlinkFile.execute();

            if (removeScript) {
                listScripts = conn.prepareStatement(stmtListScripts);
                scripts = listScripts.executeQuery();
                while (scripts.next()) {
                    final int fromScriptId = scripts.getInt(1);
                    final int toScriptId = scripts.getInt(2);
                    ScriptDatabase.deleteScript(fromScriptId);
                    if (fromScriptId != toScriptId) {
                        ScriptDatabase.deleteScript(toScriptId);
                    }
                }
            }

            removeFile = conn.prepareStatement(stmtRemoveFile);
            removeFile.setInt(1, localFileId);
            removeFile.execute();
        } finally {
            DbUtils.closeResultSet(scripts);
            DbUtils.closeStatement(removeFile);
            DbUtils.closeStatement(unlinkFile);
            DbUtils.closeStatement(listScripts);
        }

        // now remove the file data.
        if (localfileProvider.hasLocalFile(fileKey)) {
            final boolean delResult = localfileProvider.deleteLocalFile(fileKey);
            // The delete result is only logged; false does not raise an error.
            log.debug(STRINGS[11] + fileKey + STRINGS[10] + delResult);
        } else {
            log.debug(STRINGS[15] + fileKey);
        }
    }

    /**
     * Under the write lock, runs two statements in a fixed order. The outer finally releases the
     * lock even if either execute fails.
     */
    public static void clearAll() throws SQLException {
        final ReentrantReadWriteLock.WriteLock lock = LocalDbLock.writeLock();
        // lock() is called before the try, so unlock only runs once the lock is actually held.
        lock.lock();
        try {
            log.debug(STRINGS[37]);
            final String firstSql = STRINGS[38];
            final String secondSql = STRINGS[36];
            PreparedStatement firstStmt = null;
            PreparedStatement secondStmt = null;
            try {
                firstStmt = getConnection().prepareStatement(firstSql);
                firstStmt.execute();
                secondStmt = getConnection().prepareStatement(secondSql);
                secondStmt.execute();
            } finally {
                DbUtils.closeStatement(secondStmt);
                DbUtils.closeStatement(firstStmt);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Under the write lock, calls removeFile with removeScript true for each id the listing query
     * returns. Each file's links, scripts, row and local data are therefore removed one file at a
     * time. The write lock is reentrant, and removeFile also synchronizes on the class.
     */
    public static void removeAllFiles(final LocalFileProvider fileprovider) throws SQLException {

        final ReentrantReadWriteLock.WriteLock lock = LocalDbLock.writeLock();
        lock.lock();
        try {
            log.debug(STRINGS[8]);
            final String sqlAllFiles = STRINGS[7];
            PreparedStatement listFiles = null;
            try {
                listFiles = getConnection().prepareStatement(sqlAllFiles);
                final ResultSet rs = listFiles.executeQuery();
                while (rs.next()) {
                    // Each call deletes rows while this listing result set is still being read.
                    removeFile(rs.getInt(1), true, fileprovider);
                }
            } finally {
                DbUtils.closeStatement(listFiles);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns one FileEntry per row, pairing the key built from columns 2 to 7 with the local id
     * in column 1; with no rows the list is empty.
     */
    public static List<FileEntry> getAllFiles() throws SQLException {
        PreparedStatement getFiles = null;
        ResultSet rs = null;
        final List<FileEntry> files = new ArrayList<FileEntry>();
        try {
            getFiles = getConnection().prepareStatement(STRINGS[6]);
            rs = getFiles.executeQuery();
            while (rs.next()) {
                final int local_id = rs.getInt(1);
                final String fkey = ServiceKeyBuilder.buildKey(
                        rs.getLong(2), rs.getLong(3), rs.getLong(4),
                        rs.getLong(5), rs.getLong(6), rs.getString(7));
                final FileEntry fe = new FileEntry(fkey, local_id);
                files.add(fe);
            }
        } finally {
            DbUtils.closeStatement(getFiles);
            DbUtils.closeResultSet(rs);
        }

        return files;
    }

    /**
     * There are three outcomes. It returns -1 with a warning when the script is not found, and -1
     * with a warning when no file row matches. Otherwise it returns the id from the join query for
     * that file and script, or -1 when they are not linked.
     */
    public static int findScriptFileId(final DataFile file, final DataScript script) throws SQLException {
        int localFileId = -1;
        final int localScriptId = ScriptDatabase.findScriptId(script.aScriptId, script.aDomainId, script.aVersionNumber,
                script.aScriptLastUpdated);
        if (localScriptId == -1) {
            log.warn(ErrorCodes.EC_B4_02F, STRINGS[2]);
        } else {
            localFileId = findFileIdByValues(file.aFileVersionId, file.aFileLastUpdate,
                    file.aFileVersionLastUpdate, file.aFileContentLength,
                    file.aFileSecurityTag, file.aFileContentInfoId);
            int foundFileId = -1;
            if (localFileId == -1) {
                log.warn(ErrorCodes.EC_B4_030, STRINGS[3]);
            } else {

                PreparedStatement psSelectJoin = null;
                ResultSet rs = null;
                try {
                    // Binds the file id as parameter 1 and the script id as parameter 2.
                    psSelectJoin = getConnection().prepareStatement(STRINGS[4]);
                    psSelectJoin.setInt(1, localFileId);
                    psSelectJoin.setInt(2, localScriptId);
                    rs = psSelectJoin.executeQuery();
                    if (rs.next()) {
                        foundFileId = rs.getInt(1);
                    }
                    // Returns from inside the try, and the finally block closes the result set and
                    // statement first.
                    return foundFileId;
                } finally {
                    DbUtils.closeResultSet(rs);
                    DbUtils.closeStatement(psSelectJoin);
                }
            }
        }
        // Reached only on the two not-found paths, where localFileId is still -1.
        return localFileId;
    }
}
