package com.sonyericsson.cs.ma.fc.localdb.extension;

import com.sonyericsson.cs.ma.domain.service.ServiceId;
import com.sonyericsson.cs.ma.fc.domain.content.ContentInfo;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.LocalDbEntry;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * Access to the entries and files kept in the local database.
 *
 */
public interface LocalDbStore {

    /**
     * Add an entry, replacing an existing entry for the same service.
     *
     * @param pEntry An info entry.
     *
     * @return The entry ID.
     *
     * @throws SQLException
     */
    long addEntry(LocalDbEntry pEntry) throws SQLException;

    /**
     * Remove an entry.
     *
     * @param pId The row ID.
     *
     * @throws SQLException
     */
    void removeEntry(long pId) throws SQLException;

    /**
     * Remove the entry of a service.
     *
     * @param pServiceId The service ID.
     *
     * @throws SQLException
     */
    void removeByService(ServiceId pServiceId) throws SQLException;

    /**
     * Find an entry.
     *
     * @param pServiceId The service ID.
     *
     * @return The entry or {@code null} if there is no such entry.
     *
     * @throws SQLException
     */
    LocalDbEntry getEntryByService(ServiceId pServiceId) throws SQLException;

    /**
     * Insert or replace a file.
     *
     * @param pFile      The file.
     * @param aContentId The ID of the content info.
     * @param aCacheId   The ID of the cache.
     *
     * @return The file entry ID.
     *
     * @throws SQLException
     */
    int saveFile(DataFile pFile, long aContentId, long aCacheId) throws SQLException;

    /**
     * Find the ID of a file stored in the local DB.
     *
     * @param pSynch A finder.
     *
     * @return The ID if the file is present, or -1 if not.
     *
     * @throws SQLException
     */
    long findFileIdBySynch(DataFileSynch pSynch) throws SQLException;

    /**
     * Get a file by its ID, version and last update.
     *
     * @param aFileId            The file ID.
     * @param aFileVersionId     The file version ID.
     * @param aFileLastUpdate    The last update.
     *
     * @return The file.
     *
     * @throws SQLException
     */
    DataFile getFileById(long aFileId, long aFileVersionId, long aFileLastUpdate) throws SQLException;

    /**
     * Get a file matching a finder.
     *
     * @param pFinder A finder.
     *
     * @return The file or {@code null} if there is no such file.
     *
     * @throws SQLException
     */
    DataFile getFileBySynch(DataFileSynch pFinder) throws SQLException;

    /**
     * Check if there is an entry in the local DB for the given service.
     *
     * @param pServiceId The service ID.
     *
     * @return {@code true} if there is an entry, or {@code false} if not.
     *
     * @throws SQLException
     */
    boolean hasEntry(ServiceId pServiceId) throws SQLException;

    /**
     * Get a file by its row ID.
     *
     * @param aFileRowId The file ID.
     *
     * @return The file.
     *
     * @throws SQLException
     */
    DataFile getFile(long aFileRowId) throws SQLException;

    /**
     * List all entries.
     *
     * @return A list of entries.
     *
     * @throws SQLException
     */
    List<LocalDbEntry> getAllEntries() throws SQLException;

    /**
     * Get an entry by its ID.
     *
     * @param aRowId The row ID.
     *
     * @return The entry.
     *
     * @throws SQLException
     */
    LocalDbEntry getEntryById(long aRowId) throws SQLException;

    /**
     * Gets all the files possessing the service id.
     *
     * @param pServiceId The service id.
     *
     * @return A collection of {@link DataFile}.
     *
     * @throws SQLException
     */
    Collection<DataFile> getFilesByService(ServiceId pServiceId) throws SQLException;

    /**
     * Remove all listed files and return the content infos left without files.
     *
     * @return A list of content infos.
     *
     * @throws SQLException
     */
    List<ContentInfo> getContentInfos() throws SQLException;
}
