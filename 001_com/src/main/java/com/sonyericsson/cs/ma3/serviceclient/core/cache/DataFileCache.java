package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.DataFileSynchP2P;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientState2;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;

/**
 * Maintains a cache of data files downloaded into a cache directory and of the download tasks
 * writing them.
 */
public class DataFileCache
{
    private static final Logger2 logger = Log.getDefaultLogger();

    public static final String STATE_UNKNOWN;

    /**
     * The status a download must have for verifyFile to succeed.
     */
    public static final String STATE_COMPLETE;

    public static final String STATE_ABORTED;

    public static final String STATE_INVALID;

    /**
     * The status set for a file whose download target couldn't be opened.
     */
    public static final String STATE_FAILED;

    public static final String STATE_PENDING;

    /**
     * Suffix appended to the given data directory to create the actual cache directory.
     */
    public static final String CACHE_DIR_SUFFIX;

    /**
     * Decoded log and exception messages.
     */
    private static final String[] MESSAGES;

    /**
     * The base path where files are stored.
     */
    private File cacheDir;

    /**
     * Download tasks by file key. Threads calling verifyFile wait until the task of their file has
     * been removed.
     */
    private HashMap entries = new HashMap();

    /**
     * The last known status of each registered file key.
     */
    private HashMap statuses = new HashMap();

    /**
     * Keys of the files found in the cache directory at startup and of files added later.
     */
    private TreeSet knownFiles = new TreeSet();

    /**
     * The singleton instance of this class.
     */
    private static DataFileCache instance = null;

    /**
     * Marks if the file server is paused which means waiting threads aren't woken up about
     * finished files until resume is called.
     */
    private boolean paused = false;

    /**
     * Separator between the parts of a key.
     */
    private static String KEY_SEPARATOR;

    /**
     * Prefix of the keys built by buildShortKey.
     */
    private static String KEY_PREFIX_SHORT;

    /**
     * Prefix of the keys built by buildKey.
     */
    private static String KEY_PREFIX_FULL;

    private DataFileCache() {}

    public static synchronized DataFileCache getInstance() {
        if (!DbConnection.enabled) {
            if (instance == null) {
                instance = new DataFileCache();
            }
        }
        return instance;
    }

    /**
     * Creates the cache directory if necessary and registers the files already stored in it.
     */
    public void initDirectory(String baseDir) throws IOException {
        boolean b = DbConnection.enabled;
        cacheDir = new File(baseDir + CACHE_DIR_SUFFIX + File.separator);


        if (!b && !cacheDir.exists()) {
            logger.logError(MESSAGES[16]);
            if (!cacheDir.mkdirs()) {
                String message = MESSAGES[15] + cacheDir.getAbsolutePath();
                logger.logVerbose(IdConstants.CACHE_DIR_NOT_CREATED, MESSAGES[18] + message);
                throw new IOException(message);
            }
        }
        String[] files = cacheDir.list();
        logger.logDebug(MESSAGES[14] + files.length + MESSAGES[17]);
        int i = 0;
        while (i < files.length) {
            knownFiles.add(files[i]);
            i++;
            if (b) {
                break;
            }
        }
    }

    /**
     * Starts downloading a file unless a download of it is already registered. An existing
     * partial file that is shorter than the given local size is appended to.
     */
    public synchronized void startDownload(DataFile dataFile, String key, InputStream in, URL baseUrl, int timeout, long localSize, long remoteSize, boolean storeInMemory) {
        boolean b = DbConnection.enabled;
        try {
            if (!entries.containsKey(key)) {
                OutputStream out = null;
                Runnable callback = null;
                File target = null;
                if (storeInMemory) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    out = bos;
                    callback = createCallback(bos, key);
                } else {
                    target = new File(cacheDir, key);
                    boolean resume = needsDownload(localSize, target);
                    out = new FileOutputStream(target, resume);
                }
                DownloadTask task;
                if (in == null) {
                    task = new DownloadTask(baseUrl, out, timeout, key, localSize, callback);
                } else {
                    task = new DownloadTask(in, out, timeout, key, localSize, callback);
                }
                task.setTargetSize(localSize);
                task.setRemoteSize(remoteSize);
                if (!b) {
                    if (target != null && target.exists()) {
                        task.setFile(target);
                    }
                    task.start();
                }
                logger.logDebug(MESSAGES[8] + key + MESSAGES[10]);
                entries.put(key, task);
                if (!b) {
                    return;
                }
            }
            logger.logDebug(MESSAGES[9] + key + MESSAGES[6]);
        } catch (FileNotFoundException e) {
            logger.logVerbose(IdConstants.RESUMED_DOWNLOAD_TARGET_ERROR, MESSAGES[28], e);
            getInstance().setStatus(key, STATE_FAILED);
        }
    }

    /**
     * Returns whether an existing, non-empty file shorter than the local size should be appended
     * to.
     */
    private boolean needsDownload(long localSize, File target) {
        boolean b = DbConnection.enabled;
        boolean download = false;
        boolean exists = target.exists();
        if (!b) {
            if (exists) {
                long fileSize = target.length();
                if (fileSize > 0L && fileSize < localSize) {
                    download = true;
                }
            }
            exists = download;
        }
        return exists;
    }

    /**
     * Starts downloading a file unless a download of it is already registered. An existing file is
     * overwritten.
     */
    public synchronized void startDownload(String key, InputStream in, URL baseUrl, int timeout, long size, boolean storeInMemory) {
        try {
            if (!entries.containsKey(key)) {
                OutputStream out = null;
                Runnable callback = null;
                File target = null;
                if (storeInMemory) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    out = bos;
                    callback = createCallback(bos, key);
                } else {
                    target = new File(cacheDir, key);
                    out = new FileOutputStream(target);
                }
                DownloadTask task;
                if (in == null) {
                    task = new DownloadTask(baseUrl, out, timeout, key, size, callback);
                } else {
                    task = new DownloadTask(in, out, timeout, key, size, callback);
                }
                if (!DbConnection.enabled) {
                    if (target != null && target.exists()) {
                        task.setFile(target);
                    }
                    task.start();
                }
                logger.logDebug(MESSAGES[8] + key + MESSAGES[10]);
                entries.put(key, task);
            } else {
                logger.logDebug(MESSAGES[9] + key + MESSAGES[6]);
            }
        } catch (FileNotFoundException e) {
            logger.logVerbose(IdConstants.DOWNLOAD_TARGET_ERROR, MESSAGES[7], e);
            getInstance().setStatus(key, STATE_FAILED);
        }
    }

    private Runnable createCallback(ByteArrayOutputStream bos, String key) {
        return new StreamSaveTask(this, key, bos);
    }

    /**
     * Returns the length reported by the registered download task of the file, or 0 if no task is
     * registered.
     */
    public synchronized long getDownloadedLength(DataFileSynch aDataFile) {
        boolean b = DbConnection.enabled;
        HashMap map = entries;
        String key = DataFileCache.buildKey(aDataFile.aFileVersionId, aDataFile.aFileLastUpdated,
                aDataFile.aFileVersionLastUpdated, aDataFile.aFileContentInfoId,
                aDataFile.aFileContentLength, aDataFile.aFileSecurityTag);
        if (!b) {
            if (map.containsKey(key)) {
                DownloadTask task = (DownloadTask) entries.get(DataFileCache.buildKey(aDataFile.aFileVersionId,
                        aDataFile.aFileLastUpdated, aDataFile.aFileVersionLastUpdated,
                        aDataFile.aFileContentInfoId, aDataFile.aFileContentLength,
                        aDataFile.aFileSecurityTag));
                return task.getExpectedLength();
            }
            return 0L;
        }
        DownloadTask task = (DownloadTask) map.get(key);
        return task.getExpectedLength();
    }

    /**
     * Cancels a pending download task and wakes up waiting threads.
     */
    public synchronized void cancelDownload(String key) {
        HashMap hashMap = entries;
        String string = key;
        boolean b = DbConnection.enabled;
        if (!b) {
            if (!hashMap.containsKey(string)) return;
            logger.logDebug(MESSAGES[19] + key);
            DownloadTask task = (DownloadTask) entries.get(key);
            task.cancel();
            hashMap = entries;
            string = key;
        }
        hashMap.remove(string);
        notifyAll();
    }

    /**
     * Removes an entry from the task cache.
     */
    public synchronized void removeEntry(String key) {
        logger.logDebug(MESSAGES[11] + key + MESSAGES[12] + "");
        entries.remove(key);
        // Wakes up threads waiting for the download to finish.
        notifyAll();
    }

    public synchronized void addKnownFile(String key) {
        knownFiles.add(key);
    }

    /**
     * Waits until no download of the file is registered and checks its last known status. If a
     * listener is provided and a download is registered, a message is sent to the listener and,
     * unless the client is in state 4, the progress is reported to it from a separate thread.
     * 
     * @param key the identifier for the file
     * @param listener a progress listener for the download
     * @throws CacheException if the wait was interrupted or the download did not complete
     */
    public synchronized void verifyFile(String key, ProgressListener listener) throws CacheException {
        boolean b = DbConnection.enabled;
        boolean monitor = false;
        boolean download = false;
        if (listener != null) {
            download = entries.containsKey(key);
            if (!b) {
                if (download) {
                    listener.showMessage(FormattedMessage.warningOnly(MESSAGES[4]));
                    if (ClientState2.getStatus() != 4) {
                        new ProgressMonitorThread(this, listener, (DownloadTask) entries.get(key)).start();
                    }
                }
            } else {
                monitor = true;
            }
        }
        do {
            if (monitor) {
                if (download) {
                    try {
                        if (!b) {
                            wait();
                            monitor = false;
                            continue;
                        }
                    } catch (InterruptedException e) {
                        logger.logVerbose(IdConstants.DOWNLOAD_WAIT_INTERRUPTED, MESSAGES[3], e);
                        throw new CacheException(this, MESSAGES[2], key);
                    }
                }
                String status = getStatus(key);
                if (!b) {
                    if (status == null) {
                        return;
                    }
                }
                if (!status.equals(STATE_COMPLETE)) {
                    logger.logVerbose(IdConstants.DOWNLOAD_FAILED, MESSAGES[1] + status);
                    throw new CacheException(this, MESSAGES[0] + status, key);
                }
                return;
            }
            download = entries.containsKey(key);
            monitor = true;
        } while (true);
    }

    /**
     * Builds a key for a cached file list entry.
     */
    public static String buildKey(long id, long lastVersion, long lastUpdate, long publicBit,
            long contentLength, String secTag) {
        return KEY_PREFIX_FULL + KEY_SEPARATOR + id + KEY_SEPARATOR + lastVersion + KEY_SEPARATOR +
                lastUpdate + KEY_SEPARATOR + publicBit + KEY_SEPARATOR + contentLength + KEY_SEPARATOR +
                secTag;
    }

    /**
     * Opens a stream that also creates a checksum while reading. This method blocks until the
     * indicated file has finished downloading.
     * 
     * @throws IOException If the file is missing or not a file.
     * @throws CacheException If an error occurred during download.
     */
    public CheckedInputStream openChecked(String key, ProgressListener listener) throws IOException, CacheException {
        logger.logDebug(MESSAGES[22]);
        verifyFile(key, listener);
        logger.logDebug(MESSAGES[21]);
        awaitFile(key);
        if (SynchCache.getInstance().hasData(key)) {
            final Adler32 checksum = new Adler32();
            return new CheckedInputStream(new BufferedInputStream(new ByteArrayInputStream(
                    SynchCache.getInstance().getData(key))), checksum);
        }
        final File file = new File(cacheDir, key);
        if (!DbConnection.enabled) {
            boolean b = file.exists();
            if (b && file.isFile()) {
                final Adler32 checksum = new Adler32();
                return new CheckedInputStream(new BufferedInputStream(new FileInputStream(file)), checksum);
            }
            logger.logVerbose(IdConstants.STREAM_TARGET_MISSING, MESSAGES[20] + file.getAbsolutePath());
        }
        throw new IOException(MESSAGES[23] + file.getAbsolutePath());
    }

    /**
     * Marks the file server as paused. Threads in awaitFile and awaitResume wait until resume is
     * called.
     */
    public synchronized void pause() {
        paused = true;
    }

    /**
     * Waits while the cache is paused and the queried file is not yet known.
     */
    public synchronized void awaitFile(String key) {
        boolean b = DbConnection.enabled;
        boolean b2;
        while (true) {
            if (paused) {
                b2 = knownFiles.contains(key);
                if (b) {
                    break;
                }
                if (!b2) {
                    logger.logError(MESSAGES[5]);
                    try {
                        wait();
                    } catch (InterruptedException e) {
                    }
                    continue;
                }
            }
            b2 = paused;
            break;
        }
        if (b2) {
            logger.logError(MESSAGES[25]);
        }
    }

    /**
     * Waits until the cache is no longer paused.
     */
    public synchronized void awaitResume() {
        boolean b = DbConnection.enabled;
        while (paused) {
            logger.logError(MESSAGES[5]);
            try {
                wait();
            } catch (InterruptedException e) {
                if (b) {
                    break;
                }
            }
        }
    }

    /**
     * Marks the file server as up and running and wakes up waiting threads.
     */
    public synchronized void resume() {
        logger.logDebug(MESSAGES[13]);
        paused = false;
        notifyAll();
    }

    /**
     * Returns if the cache is paused.
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * Opens a checked stream for a cached file, waiting for its download to finish.
     * 
     * @param aDataFile the file to access
     * @param listener an optional progress listener
     * @throws IOException if the corresponding file is missing
     * @throws CacheException if an error occurred during download
     */
    public CheckedInputStream openStream(DataFileSynch aDataFile, ProgressListener listener) throws IOException, CacheException {
        String id = buildKey(aDataFile.aFileVersionId, aDataFile.aFileLastUpdated,
                aDataFile.aFileVersionLastUpdated, aDataFile.aFileContentInfoId,
                aDataFile.aFileContentLength, aDataFile.aFileSecurityTag);
        return openChecked(id, listener);
    }

    /**
     * Waits while the task list isn't empty.
     */
    public synchronized void waitUntilEmpty() throws InterruptedException {
        boolean b = DbConnection.enabled;
        while (!entries.isEmpty()) {
            logger.logDebug(MESSAGES[30]);
            wait();
            logger.logDebug(MESSAGES[29]);
            if (b) {
                break;
            }
        }
    }

    /**
     * Sets the last known status of a file.
     */
    public synchronized void setStatus(String key, String status) {
        statuses.put(key, status);
    }

    /**
     * Returns the last known status of a file.
     */
    public synchronized String getStatus(String key) {
        return (String) statuses.get(key);
    }

    /**
     * Returns a list of keys in the status map.
     */
    public synchronized String[] getStatusKeys() {
        String[] log = new String[statuses.size()];
        statuses.keySet().toArray(log);
        return log;
    }

    /**
     * Checks if a download task is registered for the key. This does not mean the file has been
     * downloaded.
     * 
     * @return true, if the key registered
     */
    public synchronized boolean hasEntry(String key) {
        return entries.containsKey(key);
    }

    /**
     * Builds a synch data transfer object from a string produced using the keys building methods
     * of this class.
     */
    public static DataFileSynchP2P parseSynch(String entry) throws InvalidSynchException {
        boolean b = DbConnection.enabled;
        String[] fields = StringUtils.tokenize(entry, KEY_SEPARATOR);
        if (!b) {
            if (fields.length >= 7) {
                String secTag = fields[6];
                int length = 7;
                do {
                    if (fields.length <= length) {
                        return new DataFileSynchP2P(Long.parseLong(fields[1]),
                                Long.parseLong(fields[2]), Long.parseLong(fields[3]),
                                Long.parseLong(fields[4]), Long.parseLong(fields[5]), secTag);
                    }
                    secTag += KEY_SEPARATOR + fields[length];
                    length++;
                } while (!b);
            } else {
                logger.logVerbose(IdConstants.MALFORMED_SYNCH_KEY, MESSAGES[27] +
                        entry);
            }
        }
        throw new InvalidSynchException(MESSAGES[26] + entry);
    }

    /**
     * Builds a key based on the synch fields of a DataFileSynch object. This key identifies a file
     * stored in the data file cache.
     */
    public static String buildKeyFromSynch(DataFileSynch aFile) {
        return buildKey(aFile.aFileVersionId, aFile.aFileLastUpdated, aFile.aFileVersionLastUpdated,
                aFile.aFileContentInfoId, aFile.aFileContentLength, aFile.aFileSecurityTag);
    }

    /**
     * Builds a standard identifying key for a given data file.
     */
    public static String buildKeyFromFile(DataFile aFile) {
        return buildKey(aFile.aFileVersionId, aFile.aFileLastUpdate, aFile.aFileVersionLastUpdate,
                aFile.aFileContentInfoId, aFile.aFileContentLength, aFile.aFileSecurityTag);
    }

    /**
     * Builds a shortened key from two values.
     */
    public static String buildShortKey(long fileId, long contentLength) {
        return KEY_PREFIX_SHORT + KEY_SEPARATOR + fileId + KEY_SEPARATOR + contentLength;
    }

    /**
     * Checks if a file is known to the cache, building its key from the given fields.
     * 
     * @param checkForCompleteFiles true to first wait for a registered download of the file and
     *            then only check the stored files
     * @return true if the file is known
     * @throws CacheException if the complete check throws this exception
     */
    public synchronized boolean isComplete(long aaFileVersionSendId, long aaFileVersionSendStart,
            long aaFileVersionSendEnd, long aaFileVersionReceivedId, long aaContentLength,
            String aaSecTag, boolean checkForCompleteFiles) throws CacheException {
        String key = buildKey(aaFileVersionSendId, aaFileVersionSendStart, aaFileVersionSendEnd,
                aaFileVersionReceivedId, aaContentLength, aaSecTag);
        return isComplete(key, checkForCompleteFiles);
    }

    /**
     * Checks if a file is known to the cache. Without the complete check, a registered download
     * also counts.
     * 
     * @throws CacheException if the complete check throws this exception
     */
    public synchronized boolean isComplete(String key, boolean checkForCompleteFiles)
            throws CacheException {
        boolean b = DbConnection.enabled;
        boolean ok = checkForCompleteFiles;
        if (!b) {
            if (ok) {
                // Waits for a registered download of the file to finish.
                verifyFile(key, null);
                return knownFiles.contains(key);
            }
            ok = knownFiles.contains(key);
        }
        if (!b) {
            if (!ok) {
                ok = hasEntry(key);
                if (!ok) {
                    return false;
                }
            }
            ok = true;
        }
        return ok;
    }

    /**
     * Stops any download of the file, removes it from the cache and deletes it.
     * 
     * @return true if neither the file nor its data in memory remains
     */
    public synchronized boolean deleteFile(String key) {
        boolean b = DbConnection.enabled;
        while (true) {
            if (entries.containsKey(key)) {
                // Any ongoing writes to this file must be stopped first.
                DownloadTask task = (DownloadTask) entries.get(key);
                task.cancel();
                try {
                    wait();
                } catch (InterruptedException e) {
                }
                if (b) {
                    break;
                }
                continue;
            }
            break;
        }
        knownFiles.remove(key);
        SynchCache.getInstance().removeData(key);
        File file = new File(cacheDir, key);
        file.delete();
        boolean exists = file.exists();
        if (!b) {
            if (exists) {
                return false;
            }
            exists = SynchCache.getInstance().hasData(key);
        }
        if (b) {
            return exists;
        }
        return !exists;
    }

    /**
     * Returns a file object representing a cached file, waiting for its download to finish.
     * 
     * @throws IOException if the file is missing or not a file
     * @throws CacheException if an error occurred downloading the file
     */
    public File getFile(String cacheKey) throws IOException, CacheException {
        boolean b = DbConnection.enabled;
        logger.logDebug(MESSAGES[24]);
        verifyFile(cacheKey, null);
        logger.logDebug(MESSAGES[21]);
        awaitFile(cacheKey);
        File file = new File(cacheDir, cacheKey);
        if (!b) {
            if (file.exists()) {
                boolean b2 = file.isFile();
                if (b) {
                    return file;
                }
                if (b2) {
                    return file;
                }
            }
            logger.logVerbose(IdConstants.FILE_TARGET_MISSING, MESSAGES[20] + file.getAbsolutePath());
        }
        throw new IOException(MESSAGES[23] + file.getAbsolutePath());
    }

    /**
     * Decodes the constant strings used by this class.
     */
    static {
        STATE_FAILED = decode("");
        STATE_PENDING = decode("");
        STATE_COMPLETE = decode("");
        STATE_UNKNOWN = decode("");
        CACHE_DIR_SUFFIX = decode("");
        STATE_ABORTED = decode("");
        STATE_INVALID = decode("");
        String[] strings = new String[31];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        strings[16] = decode("");
        strings[17] = decode("");
        strings[18] = decode("");
        strings[19] = decode("");
        strings[20] = decode("");
        strings[21] = decode("");
        strings[22] = decode("");
        strings[23] = decode("");
        strings[24] = decode("");
        strings[25] = decode("");
        strings[26] = decode("");
        strings[27] = decode("");
        strings[28] = decode("");
        strings[29] = decode("");
        strings[30] = decode("");
        MESSAGES = strings;
        KEY_SEPARATOR = "";
        KEY_PREFIX_SHORT = decode("");
        KEY_PREFIX_FULL = decode("");
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Single characters get an extra XOR step
        if (chars.length == 1) {
            chars[0] ^= 0x45;
        }
        for (int i = 0, length = chars.length; i < length; i++) {
            chars[i] ^= getXorKey(i);
        }
        return new String(chars).intern();
    }
    
    private static char getXorKey(int index) {
        switch (index % 5) {
        case 0:
            return 0x1A;
        case 1:
            return 0x78;
        case 2:
            return 0x51;
        case 3:
            return 0x5C;
        default:
            return 0x45;
        }
    }
}
