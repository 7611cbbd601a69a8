package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.DataFileSynchP2P;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CheckedInputStream;

/**
 * The client's local store of data files: the content of each file lies in the {@link DataFileCache} under
 * the key its synch fields build; this store keeps, for every file stored in this run, its description
 * ({@link DataFile}), its local id, and the checksum or failure its download ended with.
 * (No table of the local database is named for data files, so the descriptions are kept in memory.)
 */
public final class DataFileUtils
{
    /** One stored data file. */
    private static final class Entry
    {
        final int id;
        final String key;
        final DataFile file;
        long checksum = -1L;
        boolean failed = false;
        boolean retry = false;
        URL url;
        long length;

        Entry(int id, String key, DataFile file)
        {
            this.id = id;
            this.key = key;
            this.file = file;
        }
    }

    private static final Map<String, Entry> BY_KEY = new HashMap<String, Entry>();

    private static final Map<Integer, Entry> BY_ID = new HashMap<Integer, Entry>();

    private static int nextId = 1;

    private DataFileUtils()
    {
    }

    private static String keyOf(DataFileSynchP2P synch)
    {
        return DataFileCache.buildKey(synch.aFileVersionId, synch.aFileLastUpdated, synch.aFileVersionLastUpdated,
                synch.aFileContentInfoId, synch.aFileContentLength, synch.aFileSecurityTag);
    }

    /**
     * @return the entry of the key when its file is complete in the cache, else null
     */
    private static synchronized Entry stored(String key)
    {
        Entry entry = BY_KEY.get(key);
        if (entry == null || entry.failed)
        {
            return null;
        }
        try
        {
            return DataFileCache.getInstance().isComplete(key, false) ? entry : null;
        }
        catch (CacheException e)
        {
            return null;
        }
    }

    /**
     * @return the local id of the file, or -1 when it is not stored here
     */
    public static int findFileId(DataFileSynch synch) throws SQLException
    {
        Entry entry = stored(DataFileCache.buildKeyFromSynch(synch));
        return entry == null ? -1 : entry.id;
    }

    /**
     * @return the local id of the file, or -1 when it is not stored here
     */
    public static int findFileId(DataFileSynchP2P synch) throws SQLException
    {
        Entry entry = stored(keyOf(synch));
        return entry == null ? -1 : entry.id;
    }

    /**
     * @return the description of the stored file, or null when it is not stored here
     */
    public static DataFile findDataFile(DataFileSynchP2P synch) throws SQLException
    {
        Entry entry = stored(keyOf(synch));
        return entry == null ? null : entry.file;
    }

    /**
     * @return the description of the stored file, or null when it is not stored here
     */
    public static DataFile loadDataFile(DataFileSynch synch) throws SQLException
    {
        Entry entry = stored(DataFileCache.buildKeyFromSynch(synch));
        return entry == null ? null : entry.file;
    }

    /**
     * @param synch the file
     * @param waitForDownload true to wait for a running download of the file first
     * @return the length of the stored content of the file, 0 when none is stored
     */
    public static long fileLength(DataFileSynch synch, boolean waitForDownload) throws SQLException
    {
        String key = DataFileCache.buildKeyFromSynch(synch);
        try
        {
            if (!DataFileCache.getInstance().isComplete(key, waitForDownload))
            {
                return 0L;
            }
            File file = DataFileCache.getInstance().getFile(key);
            return file.length();
        }
        catch (IOException e)
        {
            return 0L;
        }
        catch (CacheException e)
        {
            return 0L;
        }
    }

    /**
     * @return the Adler-32 checksum of the stored content of the file, -1 when it cannot be read
     */
    public static long computeChecksum(DataFile file) throws SQLException
    {
        if (file == null)
        {
            return -1L;
        }
        CheckedInputStream in = null;
        try
        {
            in = DataFileCache.getInstance().openChecked(DataFileCache.buildKeyFromFile(file), null);
            byte[] buffer = new byte[8192];
            while (in.read(buffer) != -1)
            {
                // reading updates the checksum
            }
            return in.getChecksum().getValue();
        }
        catch (IOException e)
        {
            return -1L;
        }
        catch (CacheException e)
        {
            return -1L;
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException ignored)
                {
                    // nothing more to do
                }
            }
        }
    }

    /**
     * @param fileId the local id of a file
     * @return the checksum of its stored content, -1 when it is not stored here
     */
    public static long calculateChecksum(int fileId) throws SQLException
    {
        Entry entry;
        synchronized (DataFileUtils.class)
        {
            entry = BY_ID.get(Integer.valueOf(fileId));
        }
        return entry == null ? -1L : computeChecksum(entry.file);
    }

    /**
     * Stores the content of a file: from the stream when one is given, else from the URL, starting at the
     * given offset. The download runs in the background; {@link DataFileCache#verifyFile} waits for it.
     *
     * @param file the description of the file
     * @param in the content, or null to download it from the URL
     * @param url the address of the content, used when no stream is given
     * @param offset the length already stored locally
     * @param length the length of the content
     */
    public static void storeFile(DataFile file, InputStream in, URL url, long offset, long length)
            throws SQLException
    {
        String key = DataFileCache.buildKeyFromFile(file);
        Entry entry;
        synchronized (DataFileUtils.class)
        {
            entry = BY_KEY.get(key);
            if (entry == null || entry.failed)
            {
                entry = new Entry(nextId++, key, file);
                BY_KEY.put(key, entry);
                BY_ID.put(Integer.valueOf(entry.id), entry);
            }
            entry.url = url;
            entry.length = length;
        }
        DataFileCache.getInstance().startDownload(file, key, in, url, entry.id, offset, length, false);
    }

    /**
     * Ends the download of a file: keeps the checksum of its content.
     *
     * @param fileId the local id of the file
     * @param checksum the checksum of the downloaded content
     */
    public static synchronized void finish(int fileId, long checksum) throws SQLException
    {
        Entry entry = BY_ID.get(Integer.valueOf(fileId));
        if (entry != null)
        {
            entry.checksum = checksum;
            entry.failed = false;
        }
    }

    /**
     * Ends a download that did not complete.
     *
     * @param fileId the local id of the file
     * @param failed whether the file is to be taken as failed
     * @param retry whether the download may be tried again
     */
    public static synchronized void finish(int fileId, boolean failed, boolean retry) throws SQLException
    {
        Entry entry = BY_ID.get(Integer.valueOf(fileId));
        if (entry != null)
        {
            entry.failed = failed;
            entry.retry = retry;
        }
    }

    /**
     * @return the local ids of the stored files
     */
    public static synchronized int[] getEntryIds() throws SQLException
    {
        int[] ids = new int[BY_ID.size()];
        int i = 0;
        for (Integer id : BY_ID.keySet())
        {
            ids[i++] = id.intValue();
        }
        return ids;
    }

    /**
     * @return true when the download of the stored file failed
     */
    public static synchronized boolean hasFailed(int fileId) throws SQLException
    {
        Entry entry = BY_ID.get(Integer.valueOf(fileId));
        return entry != null && entry.failed;
    }

    /**
     * Makes sure the content of a stored file is in the cache: when it is missing, it is downloaded again from
     * the address it was stored from.
     *
     * @param fileId the local id of the file
     * @param waitForDownload true to wait for a running download of the file first
     */
    public static void requestEntry(int fileId, boolean waitForDownload) throws SQLException
    {
        Entry entry;
        synchronized (DataFileUtils.class)
        {
            entry = BY_ID.get(Integer.valueOf(fileId));
        }
        if (entry == null || entry.url == null)
        {
            return;
        }
        try
        {
            if (DataFileCache.getInstance().isComplete(entry.key, waitForDownload))
            {
                return;
            }
        }
        catch (CacheException e)
        {
            // the last download ended badly: download it again
        }
        DataFileCache.getInstance().startDownload(entry.file, entry.key, null, entry.url, entry.id, 0L, entry.length,
                false);
    }

    /**
     * Deletes the stored content of the files whose download failed and may not be tried again.
     */
    public static void removeStaleFiles() throws SQLException
    {
        for (Entry entry : staleEntries())
        {
            DataFileCache.getInstance().deleteFile(entry.key);
        }
    }

    /**
     * Forgets the files whose download failed and may not be tried again.
     */
    public static synchronized void removeStaleEntries() throws SQLException
    {
        for (Entry entry : staleEntries())
        {
            BY_KEY.remove(entry.key);
            BY_ID.remove(Integer.valueOf(entry.id));
        }
    }

    private static synchronized List<Entry> staleEntries()
    {
        List<Entry> stale = new ArrayList<Entry>();
        for (Entry entry : BY_ID.values())
        {
            if (entry.failed && !entry.retry)
            {
                stale.add(entry);
            }
        }
        return stale;
    }

    /**
     * Removes the stored content and the entry of a file.
     */
    public static void removeBinaryFile(DataFileSynchP2P synch) throws SQLException
    {
        String key = keyOf(synch);
        synchronized (DataFileUtils.class)
        {
            Entry entry = BY_KEY.remove(key);
            if (entry != null)
            {
                BY_ID.remove(Integer.valueOf(entry.id));
            }
        }
        DataFileCache.getInstance().deleteFile(key);
    }

    /**
     * @return the release status the script gives the file (that of the script row which holds it), 0 when
     *         no row of the script holds it
     */
    public static int getReleaseStatus(DataFile file, DataScript script) throws SQLException
    {
        if (script.aScriptRows != null)
        {
            for (DataScriptRow row : script.aScriptRows)
            {
                if (row instanceof DataScriptRowWithFile)
                {
                    DataFileSynch synch = ((DataScriptRowWithFile) row).aDataFileSynch;
                    if (synch != null && synch.aFileId == file.aFileId && synch.aFileVersionId == file.aFileVersionId)
                    {
                        return synch.aFileReleaseStatus;
                    }
                }
            }
        }
        return 0;
    }
}
