package com.sonyericsson.cs.ma3.serviceclient.core.script.filesync2;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheException;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileCache;

import java.util.Vector;

/**
 * The batch of data files a script needs before it runs: the batch waits for each file's download and fails when one
 * of them did not complete; then one worker thread ({@link DataFileSyncThread}) per file records the file as complete in
 * the data file cache.
 */
public class FileSyncScript {

    /** Number of workers made (counted in debug mode). */
    static int instance;

    private final ProgressListener progress;

    private final Vector<DataFileSynch> files = new Vector<DataFileSynch>();

    private int running;

    private CacheException failure;

    /**
     * @param progress the listener shown the progress of the downloads waited for
     */
    public FileSyncScript(ProgressListener progress) {
        this.progress = progress;
    }

    /**
     * Adds a file to the batch.
     */
    public void add(DataFileSynch file) {
        files.add(file);
    }

    /**
     * Waits for the files' downloads, then runs a worker per file and waits for them.
     *
     * @throws CacheException when a download did not complete or a worker failed
     * @throws InterruptedException when the wait is interrupted
     */
    public void run() throws CacheException, InterruptedException {
        for (DataFileSynch file : files) {
            DataFileCache.getInstance().verifyFile(DataFileCache.buildKey(file.aFileVersionId, file.aFileLastUpdated,
                    file.aFileVersionLastUpdated, file.aFileContentInfoId, file.aFileContentLength,
                    file.aFileSecurityTag), progress);
        }
        synchronized (this) {
            for (int i = 0; i < files.size(); i++) {
                running++;
                new DataFileSyncThread(this, getClass().getSimpleName() + i, files.get(i), this).start();
            }
            while (running > 0) {
                wait();
            }
            if (failure != null) {
                throw failure;
            }
        }
    }

    /**
     * @return the status a worker records for its file: complete, the batch having verified every file
     * @throws CacheException when another worker of the batch has already failed
     */
    static String getContext(FileSyncScript owner) throws CacheException {
        synchronized (owner) {
            if (owner.failure != null) {
                throw owner.failure;
            }
        }
        return DataFileCache.STATE_COMPLETE;
    }

    /**
     * Called by a worker when it is done.
     *
     * @param callback the batch
     * @param worker the worker
     * @param file its file
     * @param e what failed, null when nothing did
     */
    static void finishSync(FileSyncScript callback, DataFileSyncThread worker, DataFileSynch file, CacheException e) {
        synchronized (callback) {
            if (e != null && callback.failure == null) {
                callback.failure = e;
            }
            callback.running--;
            callback.notifyAll();
        }
    }
}
