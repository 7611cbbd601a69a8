/*
 * Stores and retrieves file records and their properties through JDBC statements on the connection
 * from DatabaseBase. Every SQL and log text comes from STRINGS by index. saveFile first looks a
 * file up by a six-field key (version id, two timestamps, content length, security tag, content
 * info id) through findFileId, and inserts only when nothing matches. Deleting runs in a fixed
 * order: link rows, then the optional scripts through ScriptStorage, then the file row; removeFile
 * then drops the local blob once no references remain. Writers serialise on the class monitor, the
 * insert also on getLock(), and clearAll on the DatabaseLocks write lock.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.service.ServiceKey;
import com.sonyericsson.cs.ma.fc.domain.files.FileRef;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma.fc.localdb.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Storage system for DataFile related items.
 */
public class FileDatabase extends DatabaseBase {

    /**
     * Decoded texts that every method selects by index, so reordering or resizing the array
     * changes which statement or message each method uses.
     */
    private static final String[] STRINGS;
    static {
        // Encoded texts, decoded once when the class is loaded.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        // Sized to match encoded, so entry i here is always the decoded form of encoded entry i.
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    private static final LoggerInterface logger;
    static {
        // Static initialisers run in source order, so STRINGS is filled while logger is still
        // null; decode must therefore not log.
        logger = LoggingHandler.createLogger();
    }

    /**
     * XORs each character with one of five masks chosen by its position modulo 5, then interns the
     * result so equal texts share one instance. Applying the same masks twice restores the input,
     * so the function is its own inverse.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Position 7 gives 7 % 5 = 2 and mask 32; position 6 gives 1 and mask 24.
            switch (i % 5) {
                case 0:
                    mask = 77;
                    break;
                case 1:
                    mask = 24;
                    break;
                case 2:
                    mask = 32;
                    break;
                case 3:
                    mask = 67;
                    break;
                default:
                    mask = 122;
                    break;
            }
            // Each mask is below 128, so only the low seven bits of a character can change and its
            // higher bits stay as they were.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Inserts one file row and, for each property, a property row plus a link row, returning the
     * new file id. Callers are expected to have checked that the file is absent, as saveFile does.
     */
    private static int insertFileWithProperties(DataFile file, long domainId, long serviceId) throws SQLException {
        int fileId;
        Connection con = getConnection();
        PreparedStatement fastFind = null;
        PreparedStatement sundry = null;
        PreparedStatement writeLink = null;
        String insertFileQ = STRINGS[35];
        String insertPropQ = STRINGS[34];
        String linkFPQ = STRINGS[37];
        try {
            // Logs the version id and the two timestamps, each formatted through
            // ScriptStorage.formatDate.
            logger.debug(STRINGS[33] + file.aFileVersionId + STRINGS[36]
                    + ScriptStorage.formatDate(file.aFileLastUpdate) + STRINGS[36]
                    + ScriptStorage.formatDate(file.aFileVersionLastUpdate));

            // The whole sequence holds getLock() because every getLastInsertId call must see the
            // id from the statement just executed; an insert from another thread in between would
            // make the links point at the wrong rows.
            synchronized (getLock()) {
                fastFind = con.prepareStatement(insertFileQ);
                bindFileParams(file, domainId, serviceId, fastFind);
                fastFind.execute();
                // Captured before any property insert, because later getLastInsertId calls return
                // property row ids instead.
                fileId = getLastInsertId();

                // Both statements are prepared even when there are no properties, so the finally
                // block always has them to close.
                sundry = con.prepareStatement(insertPropQ);
                writeLink = con.prepareStatement(linkFPQ);
                // A null or empty property array stores the file row alone.
                if (file.aFileProperties != null && file.aFileProperties.length > 0) {
                    for (DataFileProperty prop : file.aFileProperties) {
                        String category = prop.aFilePropertyCategoryName;
                        String value = prop.aFilePropertyValue;

                        sundry.setString(1, category);
                        sundry.setString(2, value);
                        sundry.execute();
                        // Reads the id of the property row that sundry just inserted, so it must
                        // come after sundry.execute and before the next property. For file 12 with
                        // properties getting ids 40 and 41, the link rows become (40, 12) and (41,
                        // 12).
                        writeLink.setInt(1, getLastInsertId());
                        writeLink.setInt(2, fileId);
                        writeLink.execute();
                    }
                }
            }
        } finally {
            // Runs even when an insert throws, so none of the three statements is left open.
            DbUtils.closeStatement(fastFind);
            DbUtils.closeStatement(writeLink);
            DbUtils.closeStatement(sundry);
        }

        return fileId;
    }


    /**
     * Save the file along with any properties it might have.
     *
     * @param file File to save.
     * @param domainId Domain id of the service the file belongs to.
     * @param serviceId Service id of the service the file belongs to.
     * @return File id in the db.
     * @throws java.sql.SQLException Thrown on fail.
     */
    public static synchronized int saveFile(DataFile file, long domainId, long serviceId) throws SQLException {
        // Wraps the file in a DataFileSynch so the same six-field lookup as findFileId can be
        // reused. Because the method is synchronized, two saveFile calls cannot both miss and both
        // insert.
        DataFileSynch fakeSynch = new DataFileSynch(file);
        int fileId = findFileId(fakeSynch);

        // An existing match is returned as it is; its stored fields and properties are not updated
        // from the given file.
        if (fileId == -1) {
            fileId = insertFileWithProperties(file, domainId, serviceId);
        }

        return fileId;
    }

    /**
     * Binds fifteen positional parameters whose order must match the placeholders in the insert
     * text STRINGS[35]; the domain id goes at 7 and the service id at 15.
     */
    private static void bindFileParams(DataFile file, long domainId, long serviceId, PreparedStatement ps) throws SQLException {
        ps.setLong(1, file.aFileVersionId);
        ps.setString(2, file.aFileName);
        ps.setString(3, file.aFileSecurityTag);
        ps.setString(4, file.aFileTypeTag);
        ps.setLong(5, file.aFileContentInfoId);
        ps.setLong(6, file.aFileContentLength);
        ps.setLong(7, domainId);
        ps.setLong(8, file.aFileLastUpdate);
        ps.setLong(9, file.aFileVersionLastUpdate);
        ps.setLong(10, file.aFileId);

        ps.setString(11, file.aFilePresentation);
        ps.setString(12, file.aFileDescription);
        ps.setString(13, file.aFileVersionName);
        ps.setString(14, file.getFileReleaseNotes());
        ps.setLong(15, serviceId);
    }

    /**
     * Read the value stored for the given file id.
     *
     * @param fileId File id to poll.
     * @return The stored value, or -1L if the file could not be found.
     * @throws java.sql.SQLException Thrown on fail.
     */
    static long getFileContentLength(int fileId) throws SQLException {
        // Returns the first column of the first row for the id, or -1L when no row matches.
        String query = STRINGS[9];
        PreparedStatement statement = null;
        ResultSet results = null;
        try {
            statement = getConnection().prepareStatement(query);
            statement.setInt(1, fileId);

            results = statement.executeQuery();
            if (results.next()) {
                long updated = results.getLong(1);
                return updated;
            }
        } finally {
            DbUtils.closeResultSet(results);
            DbUtils.closeStatement(statement);
        }
        return -1L;
    }


    /**
     * Find the id of the file matching the synch object.
     * @param synch Synch object describing the file.
     * @return id of the file, or -1 if the file could not be found
     * @throws SQLException Thrown on fail.
     */
    static int findFileId(DataFileSynch synch) throws SQLException {
        // Binds the six key fields in the order the placeholders of STRINGS[4] expect. If several
        // rows match, only the first one's id is returned.
        String findFastQ = STRINGS[4];
        PreparedStatement statement = null;
        ResultSet results = null;
        try {
            statement = getConnection().prepareStatement(findFastQ);
            statement.setLong(1, synch.aFileVersionId);
            statement.setLong(2, synch.aFileLastUpdated);
            statement.setLong(3, synch.aFileVersionLastUpdated);
            statement.setLong(4, synch.aFileContentLength);
            statement.setString(5, synch.aFileSecurityTag);
            statement.setLong(6, synch.aFileContentInfoId);
            results = statement.executeQuery();

            if (results.next()) {
                return results.getInt(1);
            }
            return -1;
        } finally {
            DbUtils.closeResultSet(results);
            DbUtils.closeStatement(statement);
        }
    }

    /**
     * Runs the same query as findFileId but takes the key values directly, so a DataFile can be
     * looked up without building a synch object.
     */
    static private int findFileIdByValues(long aFileVersionId, long aFileLastUpdate, long aFileVersionLastUpdate, long aFileContentLength, String aFileSecurityTag, long aFileContentInfoId) throws SQLException {
        String findFastQ = STRINGS[4];
        PreparedStatement statement = null;
        ResultSet results = null;
        try {
            statement = getConnection().prepareStatement(findFastQ);
            statement.setLong(1, aFileVersionId);
            statement.setLong(2, aFileLastUpdate);
            statement.setLong(3, aFileVersionLastUpdate);
            statement.setLong(4, aFileContentLength);
            statement.setString(5, aFileSecurityTag);
            statement.setLong(6, aFileContentInfoId);
            results = statement.executeQuery();

            if (results.next()) {
                return results.getInt(1);
            }
            return -1;
        } finally {
            DbUtils.closeResultSet(results);
            DbUtils.closeStatement(statement);
        }
    }


    /**
     * Runs a properties query and a file query with identical six-field bindings, collects the
     * properties first, then builds the DataFile from the first file row. It returns null when no
     * file row matches, even though the properties were still read.
     */
    public static DataFile loadFile(DataFileSynch synch) throws SQLException {
        DataFileProperty[] properties;

        String loadQ = STRINGS[38];
        String loadPropsQ = STRINGS[39];
        PreparedStatement loadStmt = null;
        PreparedStatement propStmt = null;
        ResultSet loadRs = null;
        ResultSet propRs = null;
        try {
            propStmt = getConnection().prepareStatement(loadPropsQ);
            propStmt.setLong(1, synch.aFileVersionId);
            propStmt.setLong(2, synch.aFileLastUpdated);
            propStmt.setLong(3, synch.aFileVersionLastUpdated);
            propStmt.setLong(4, synch.aFileContentLength);
            propStmt.setString(5, synch.aFileSecurityTag);
            propStmt.setLong(6, synch.aFileContentInfoId);

            loadStmt = getConnection().prepareStatement(loadQ);
            loadStmt.setLong(1, synch.aFileVersionId);
            loadStmt.setLong(2, synch.aFileLastUpdated);
            loadStmt.setLong(3, synch.aFileVersionLastUpdated);
            loadStmt.setLong(4, synch.aFileContentLength);
            loadStmt.setString(5, synch.aFileSecurityTag);
            loadStmt.setLong(6, synch.aFileContentInfoId);

            // Both result sets are open at the same time on the same connection until the finally
            // block closes them.
            loadRs = loadStmt.executeQuery();
            propRs = propStmt.executeQuery();

            ArrayList<DataFileProperty> props = new ArrayList<DataFileProperty>();

            while (propRs.next()) {
                DataFileProperty prop = new DataFileProperty(propRs.getString(1), propRs.getString(2));
                props.add(prop);
            }

            // An empty array rather than null is passed on when no property rows exist.
            properties = new DataFileProperty[props.size()];
            props.toArray(properties);

            if (loadRs.next()) {
                // These column positions must stay in step with the select list of STRINGS[38];
                // the service id is read from column 1 and the domain id from column 9.
                long domainId = loadRs.getLong(9);
                long serviceId = loadRs.getLong(1);
                String fileName = loadRs.getString(2);
                String description = loadRs.getString(12);
                String presentation = loadRs.getString(11);

                // The seventh constructor argument is always passed as null.
                DataFile file = new DataFile(domainId, serviceId, fileName, description,
                        presentation,
                        loadRs.getString(10), null,
                        loadRs.getString(3), loadRs.getString(4), loadRs.getLong(5), properties,
                        loadRs.getLong(6), loadRs.getLong(7), loadRs.getLong(8));
                return file;

            }
        } finally {
            DbUtils.closeResultSet(propRs);
            DbUtils.closeStatement(propStmt);
            DbUtils.closeResultSet(loadRs);
            DbUtils.closeStatement(loadStmt);
        }

        return null;
    }

    /**
     * Returns the properties linked to the file id as an array, which is empty rather than null
     * when there are none.
     */
    public static DataFileProperty[] loadFileProperties(int fileId) throws SQLException {
        String quickQuery = STRINGS[3];
        PreparedStatement propStmt = null;
        ResultSet propRs = null;
        try {
            propStmt = getConnection().prepareStatement(quickQuery);
            propStmt.setInt(1, fileId);

            propRs = propStmt.executeQuery();

            ArrayList<DataFileProperty> props = new ArrayList<DataFileProperty>();

            while (propRs.next()) {
                DataFileProperty prop = new DataFileProperty(propRs.getString(1), propRs.getString(2));
                props.add(prop);
            }

            DataFileProperty[] properties = new DataFileProperty[props.size()];
            props.toArray(properties);

            return properties;
        } finally {
            DbUtils.closeResultSet(propRs);
            DbUtils.closeStatement(propStmt);
        }
    }

    /**
     * Wraps the first column of the first row in a FileRef, or returns null when the id has no
     * row.
     */
    public static FileRef findFileRef(int fileId) throws SQLException {
        String query = STRINGS[13];
        PreparedStatement statement = null;
        ResultSet results = null;
        try {
            statement = getConnection().prepareStatement(query);
            statement.setInt(1, fileId);
            results = statement.executeQuery();

            if (!results.next()) {
                return null;
            }
            long sid = results.getLong(1);
            return new FileRef(sid);
        } finally {
            DbUtils.closeResultSet(results);
            DbUtils.closeStatement(statement);
        }
    }

    /**
     * Resolves the id through findFileId, then returns whatever getFileContentLength gives for it;
     * the result is -1L when either step finds nothing.
     */
    public static long getFileLastUpdate(DataFileSynch file) throws SQLException {
        int id = findFileId(file);
        if (id != -1) {
            return getFileContentLength(id);
        }
        return -1L;
    }


    /**
     * Unlike findFileId, this binds the content info id at 4, the content length at 5 and the
     * security tag at 6 to match STRINGS[7]. A miss is logged and thrown as an SQLException, so
     * callers never receive a sentinel value.
     */
    public static long getFileIdOrFail(DataFileSynch fileSyn) throws SQLException {
        String query = STRINGS[7];
        PreparedStatement statement = null;
        ResultSet results = null;
        try {
            statement = getConnection().prepareStatement(query);
            statement.setLong(1, fileSyn.aFileVersionId);
            statement.setLong(2, fileSyn.aFileLastUpdated);
            statement.setLong(3, fileSyn.aFileVersionLastUpdated);
            statement.setLong(4, fileSyn.aFileContentInfoId);
            statement.setLong(5, fileSyn.aFileContentLength);
            statement.setString(6, fileSyn.aFileSecurityTag);

            results = statement.executeQuery();
            if (results.next()) {
                return results.getLong(1);
            } else {
                logger.warn(ErrorCodes.EC_B4_02E, STRINGS[6]);
                throw new SQLException(STRINGS[5]);
            }
        } finally {
            DbUtils.closeResultSet(results);
            DbUtils.closeStatement(statement);
        }
    }

    /**
     * Delete the file from the database.
     *
     * @param fileId File id in the database.
     * @param deleteScripts Whether to also delete the scripts that are attached to this file.
     * @throws java.sql.SQLException Thrown on fail.
     */
    public static synchronized void deleteFile(int fileId, boolean deleteScripts) throws SQLException {
        // The file id is appended to the script query text instead of being bound; since it is an
        // int, only digits and a minus sign can enter the text.
        String findScriptsQ = STRINGS[20] + fileId;
        String deleteLinkQ = STRINGS[19];
        String deleteFileQ = STRINGS[21];

        PreparedStatement scriptsFinder = null;
        PreparedStatement remover = null;
        PreparedStatement killer = null;

        ResultSet scriptResults = null;
        try {
            // Link rows are removed before the file row, and the number of affected rows is logged
            // after each delete.
            killer = getConnection().prepareStatement(deleteLinkQ);
            killer.setInt(1, fileId);
            int rows = killer.executeUpdate();
            logger.debug(STRINGS[31] + rows + STRINGS[30]);

            if (deleteScripts) {

                scriptsFinder = getConnection().prepareStatement(findScriptsQ);
                scriptResults = scriptsFinder.executeQuery();

                // Each row yields two script ids; the second is deleted only when it differs, so a
                // row that names the same script twice deletes it once.
                while (scriptResults.next()) {
                    int scriptId = scriptResults.getInt(1);
                    int upId = scriptResults.getInt(2);

                    ScriptStorage.deleteScript(scriptId);
                    if (scriptId != upId) {
                        ScriptStorage.deleteScript(upId);
                    }
                }
            }

            remover = getConnection().prepareStatement(deleteFileQ);
            remover.setInt(1, fileId);
            rows = remover.executeUpdate();
            logger.debug(STRINGS[32] + rows + STRINGS[29]);
        } finally {
            DbUtils.closeResultSet(scriptResults);
            DbUtils.closeStatement(remover);
            DbUtils.closeStatement(killer);
            DbUtils.closeStatement(scriptsFinder);
        }
    }

    /**
     * Count the references to the file.
     *
     * @param ref File reference.
     * @return Count of references.
     * @throws java.sql.SQLException Thrown on fail.
     */
    static synchronized int countReferences(FileRef ref) throws SQLException {
        // Assumes the query always returns exactly one row, as an aggregate count does; the result
        // of next() is not checked before reading column 1.
        String countRefsQ = STRINGS[8];
        PreparedStatement countRefs = null;
        ResultSet countRefRs = null;
        try {
            countRefs = getConnection().prepareStatement(countRefsQ);
            countRefs.setLong(1, ref.getId());
            countRefRs = countRefs.executeQuery();

            countRefRs.next();
            int count = countRefRs.getInt(1);
            return count;
        } finally {
            DbUtils.closeResultSet(countRefRs);
            DbUtils.closeStatement(countRefs);
        }
    }

    /**
     * Deletes the file rows like deleteFile, then decides about the local blob. The FileRef is
     * read first because once the file row is gone findFileRef can no longer find it. Nested calls
     * to synchronized methods of this class re-enter the monitor already held.
     */
    static synchronized void removeFile(int fileId, boolean deleteScripts, LocalBlobRepository repository) throws SQLException {

        FileRef ref = findFileRef(fileId);
        logger.debug(STRINGS[14] + fileId + STRINGS[16] + ref);

        String findScriptsQ = STRINGS[20] + fileId;
        String deleteLinkQ = STRINGS[19];
        String deleteFileQ = STRINGS[21];

        PreparedStatement scriptsFinder = null;
        PreparedStatement remover = null;
        PreparedStatement killer = null;

        ResultSet scriptResults = null;

        try {
            Connection con = getConnection();

            killer = con.prepareStatement(deleteLinkQ);
            killer.setInt(1, fileId);
            // Same order as deleteFile: links, then the optional scripts, then the file row,
            // without logging the row counts.
            killer.execute();

            if (deleteScripts) {

                scriptsFinder = con.prepareStatement(findScriptsQ);
                scriptResults = scriptsFinder.executeQuery();

                while (scriptResults.next()) {
                    int scriptId = scriptResults.getInt(1);
                    int upId = scriptResults.getInt(2);

                    ScriptStorage.deleteScript(scriptId);
                    if (scriptId != upId) {
                        ScriptStorage.deleteScript(upId);
                    }
                }
            }

            remover = con.prepareStatement(deleteFileQ);
            remover.setInt(1, fileId);
            remover.execute();
        } finally {
            DbUtils.closeResultSet(scriptResults);
            DbUtils.closeStatement(remover);
            DbUtils.closeStatement(killer);
            DbUtils.closeStatement(scriptsFinder);
        }

        // delete local file
        if (ref == null) {
            logger.debug(STRINGS[22] + fileId + "");
        } else {
            // Counted only after the file row is deleted, so a count of zero means no other row
            // still uses the blob.
            int count = countReferences(ref);

            if (count == 0) {
                // The blob is deleted only if the repository reports a local copy; otherwise the
                // absence is just logged.
                if (repository.hasLocalFile(ref)) {
                    boolean result = repository.deleteLocalFile(ref);
                    logger.debug(STRINGS[17] + ref + STRINGS[23] + result);
                } else {
                    logger.debug(STRINGS[24] + ref);
                }
            } else {
                // Other references remain, so the blob is kept and the count is logged.
                logger.info(STRINGS[15] + ref + STRINGS[18]
                        + count + STRINGS[25]);
            }
        }
    }


    public static void clearAll() throws SQLException {
        // The write lock excludes every holder of the matching read lock while both delete
        // statements run; it is released in the outer finally, even when preparing a statement
        // throws.
        ReentrantReadWriteLock.WriteLock wl = DatabaseLocks.writeLock();
        wl.lock();
        try {
            logger.debug(STRINGS[12]);

            String delFLQ = STRINGS[11];
            String delFQ = STRINGS[10];

            PreparedStatement delAllFL = null;
            PreparedStatement delAllFiles = null;

            try {
                delAllFL = getConnection().prepareStatement(delFLQ);
                // STRINGS[11] runs before STRINGS[10], in the same order the other deletes use for
                // link rows and file rows.
                delAllFL.execute();

                delAllFiles = getConnection().prepareStatement(delFQ);
                delAllFiles.execute();

            } finally {
                DbUtils.closeStatement(delAllFiles);
                DbUtils.closeStatement(delAllFL);
            }
        } finally {
            wl.unlock();
        }

    }

    public static List<Integer> getIdsByRef(FileRef ref) throws SQLException {
        PreparedStatement idByRef = null;
        ResultSet result = null;
        List<Integer> toReturn = new ArrayList<Integer>();
        try {
            idByRef = getConnection().prepareStatement(STRINGS[1]);
            long sid = ref.getId();
            idByRef.setLong(1, sid);
            result = idByRef.executeQuery();

            while (result.next()) {
                // Reads the id by the column label in STRINGS[2] rather than by position; the list
                // is empty when nothing matches.
                int id = result.getInt(STRINGS[2]);
                toReturn.add(id);
            }
        } finally {
            DbUtils.closeStatement(idByRef);
            DbUtils.closeResultSet(result);
        }
        return toReturn;
    }


    /**
     * Get all refs from the database.
     *
     * @return List of all refs.
     * @throws SQLException Thrown on fail.
     */
    public static List<FileRef> getAllFileRefs() throws SQLException {
        PreparedStatement idsByRef = null;
        ResultSet result = null;
        List<FileRef> toReturn = new ArrayList<FileRef>();
        try {
            // Each row's first column becomes one FileRef, in the order the query returns them;
            // the list is empty when there are no rows.
            idsByRef = getConnection().prepareStatement(STRINGS[0]);
            result = idsByRef.executeQuery();

            while (result.next()) {
                long ref = result.getLong(1);
                toReturn.add(new FileRef(ref));
            }
        } finally {
            DbUtils.closeStatement(idsByRef);
            DbUtils.closeResultSet(result);
        }
        return toReturn;
    }

    /**
     * Look up the id stored for the given file and script pair.
     *
     * @param file File to look up.
     * @param script Script to look up.
     * @return The stored id, or -1 if the file, the script or the pair could not be found.
     * @throws SQLException Thrown on fail.
     */
    public static int findFileIdForScript(DataFile file, DataScript script) throws SQLException {
        String findQ = STRINGS[26];

        // The script is resolved first, so the file lookup is skipped when the script is unknown;
        // each of the two misses logs its own error code.
        int scriptId = ScriptStorage.findScriptId(new ServiceKey(script.getScriptId(), script.getDomainId()), script.getVersionNumber(), script.getScriptLastUpdated());
        if (scriptId == -1) {
            logger.error(ErrorCodes.EC_B4_02F, STRINGS[28]);
            return -1;
        }

        // The DataFile field aFileLastUpdate fills the slot that findFileId fills from the synch
        // field aFileLastUpdated.
        int fileId = findFileIdByValues(file.aFileVersionId, file.aFileLastUpdate,
                file.aFileVersionLastUpdate, file.aFileContentLength, file.aFileSecurityTag, file.aFileContentInfoId);

        if (fileId == -1) {
            logger.error(ErrorCodes.EC_B4_030, STRINGS[27]);
            return -1;
        }

        PreparedStatement find = null;
        ResultSet findRs = null;
        try {
            find = getConnection().prepareStatement(findQ);
            find.setInt(1, fileId);
            find.setInt(2, scriptId);

            findRs = find.executeQuery();
            // Only a missing pair returns -1 without logging, unlike the two earlier misses.
            if (findRs.next()) {
                int establishedId = findRs.getInt(1);
                return establishedId;
            }
        } finally {
            DbUtils.closeResultSet(findRs);
            DbUtils.closeStatement(find);
        }
        return -1;
    }
}
