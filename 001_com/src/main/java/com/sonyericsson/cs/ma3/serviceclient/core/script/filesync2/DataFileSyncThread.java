/*
 * Runs one file's cache-status update on its own thread. It builds a cache key from the DTO's
 * version, timestamp, content, length and security-tag fields, and sets that key's status in
 * DataFileCache using the owner script's context. It then reports back through
 * FileSyncScript.finishSync, passing this thread, the DTO and any CacheException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.filesync2;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheException;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileCache;

/**
 * A worker thread for file synchronization
 */
class DataFileSyncThread extends Thread {

    private DataFileSynch dataFile;
    /**
     * Receives the completion report in finishSync, while owner only supplies the context for the
     * cache update.
     */
    private FileSyncScript callback;

    /* package private */ final FileSyncScript owner;

    /**
     * Constructor
     * @param owner the script that owns this thread
     * @param threadName name of the thread
     * @param dataFile data file DTO
     * @param cb the callback interface
     */
    public DataFileSyncThread(FileSyncScript owner, String threadName, DataFileSynch dataFile, FileSyncScript cb) {
        super(threadName);
        this.owner = owner;
        this.dataFile = dataFile;
        this.callback = cb;
        // FileSyncScript.instance is a shared static counter, bumped once per constructed thread
        // but only in debug mode.
        if (Log.debugMode) {
            FileSyncScript.instance++;
        }
    }

    @Override
    public void run() {
        CacheException cacheException = null;
        try {
            DataFileCache.getInstance().setStatus(DataFileCache.buildKey(dataFile.aFileVersionId,
                                    dataFile.aFileLastUpdated,
                                    dataFile.aFileVersionLastUpdated,
                                    dataFile.aFileContentInfoId,
                                    dataFile.aFileContentLength,
                                    dataFile.aFileSecurityTag),
                                    FileSyncScript.getContext(owner));

        } catch (CacheException e) {
            cacheException = e;
        } finally {
            // Sits in finally, so the callback hears about this file whether or not setStatus
            // throws; cacheException is null on success and also when some other exception is
            // propagating.
            FileSyncScript.finishSync(this.callback, this, dataFile, cacheException);
        }
    }

}
