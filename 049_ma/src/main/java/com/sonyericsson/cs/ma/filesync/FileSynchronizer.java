/*
 * Finds which remote file descriptors have no matching local copy and downloads only those.
 * downloadFiles walks the collection under the shared database read lock and asks isFileStored
 * about each entry. isFileStored checks the file-info store for a record, then the blob store for
 * content of the recorded size, and the entries that fail are collected. The missing entries
 * become a FileDownloadBatch. Its tasks are first handed to the session's task runner and then
 * downloaded, with progress scaled from the batch's total content length. Log and error texts come
 * from a string table built once in the static initializer, which also creates the shared logger.
 */
package com.sonyericsson.cs.ma.filesync;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.ProgressUnits;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.error.LocalDataException;
import com.sonyericsson.cs.ma.fc.domain.content.FileContentKey;
import com.sonyericsson.cs.ma.fc.localdb.DatabaseLock;
import com.sonyericsson.cs.ma.fc.localdb.blob.BlobStore;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalExtensionStore;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalExtensionStoreFactory;
import com.sonyericsson.cs.ma.sync.common.SyncErrorCodes;
import com.sonyericsson.cs.ma.scriptsync.FileDownloadBatch;
import com.sonyericsson.cs.ma.servicehandler.SyncSessionApi;
import com.sonyericsson.cs.ma3.base.error.SyncException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.serviceclient.core.error.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.task.ServiceTask;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class FileSynchronizer {

    /**
     * Session that receives the download tasks through applyResults before they are run.
     */
    private final SyncSessionApi taskRunner;
    /**
     * Local record of known files and their stored sizes; isFileStored queries it before the blob
     * store.
     */
    private final LocalExtensionStore fileInfoStore;
    /**
     * Answers whether content exists for a given key and size; built over the repository obtained
     * in the constructor.
     */
    private final BlobStore blobStore;
    /**
     * Assigned only in the static initializer, after the string table.
     */
    private static LoggerInterface logger;
    /**
     * Fixed message texts filled by the static initializer; slots 0 to 4 are used below.
     */
    private static final String[] literals;

    /**
     * Only the task runner comes from the caller. The file-info store and blob repository are
     * obtained from static accessors, not passed in.
     */
    FileSynchronizer(SyncSessionApi theTaskRunner) {
        taskRunner = theTaskRunner;
        fileInfoStore = LocalExtensionStoreFactory.getInstance();
        // Fully qualified because the imported BlobStore is a different class with the same simple
        // name; the imported one wraps this repository on the next line.
        LocalBlobRepository blobRepository = com.sonyericsson.cs.ma.fc.localdb.BlobStore.getRepository();
        blobStore = new BlobStore(blobRepository);
    }

    /**
     * Downloads the entries of files that isFileStored reports as absent. optMonitor is used
     * without a null check and is made cancelable before any work. Returns early, with only a
     * debug log, when nothing is missing. The read lock is held through the whole download and
     * released in finally, even when a download, a lookup or a cancellation throws.
     */
    void downloadFiles(Collection<DataFileSynchSecure> files, ProgressMonitor optMonitor)
            throws SyncException, ServiceClientException, UserCanceledException {
        // Copied once, so the walk below and the update after the lock is released use the same
        // value.
        int state = ServiceCompositionSync.state;
        // A read lock, so other readers may run at the same time while holders of the write lock
        // are kept out during the check and the download.
        ReentrantReadWriteLock.ReadLock readLock = DatabaseLock.getReadLock();
        readLock.lock();
        try {
            optMonitor.setCancelable(true);
            // Gathers misses in input order; only appends are done on it.
            List<DataFileSynchSecure> missingFiles = new LinkedList<DataFileSynchSecure>();
            Iterator<DataFileSynchSecure> it = files.iterator();

            // with a non-zero state the first file is taken before hasNext is checked
            boolean checkNext = state == 0;
            // Alternates between testing hasNext and taking an element. checkNext true tests for
            // more elements; false takes one and sets it back to true. With state 0, three files
            // give three passing tests and a fourth test that breaks.
            while (true) {
                if (checkNext) {
                    if (!it.hasNext()) {
                        break;
                    }
                    checkNext = false;
                    continue;
                }

            	DataFileSynchSecure dataFileSynchSecure = it.next();

            	boolean flag = isFileStored(dataFileSynchSecure);
            	// LinkedList.add returns true, so this inner loop adds each missing file exactly
            	// once, whatever the state.
            	while(!flag){
            		flag = missingFiles.add(dataFileSynchSecure);
            		if(state == 0){
            			break;
            		}
            	}
                checkNext = true;
            }

            // Every entry already has both a record and a matching blob, so there is nothing to
            // fetch.
            if (missingFiles.isEmpty()) {
                logger.debug(literals[1]);
                return;
            }
            // The batch turns the missing descriptors into service tasks and keeps their combined
            // content length.
            FileDownloadBatch fileDLBatch = new FileDownloadBatch();
            fileDLBatch.addSecures(missingFiles);
            optMonitor.setTaskName(CoreMessages.ScriptSyncher_PreparingDownloadTask);
            ArrayList<? extends ServiceTask> tasks = fileDLBatch.getTasks();
            // Copied into an array of the list's size because applyResults and downloadTasks both
            // take an array.
            ServiceTask[] tmpArray = new ServiceTask[tasks.size()];
            tasks.toArray(tmpArray);
            logger.debug(literals[4] + taskRunner.getClass().getSimpleName() + literals[3]
                    + missingFiles.size() + literals[2]);
            taskRunner.applyResults(tmpArray);
            long contentLength = fileDLBatch.getTotalContentLength();
            // Remaining work is converted from the batch's total content length, the same figure
            // passed to downloadTasks next.
            optMonitor.setWorkRemaining(ProgressUnits.toWorkUnits(contentLength));
            FileDownloadBatch.downloadTasks(tmpArray, tasks.size(), optMonitor, contentLength, true);
        } finally {
            readLock.unlock();
        }
        // Reached only if nothing above threw, and after the lock is released. It increments the
        // copy taken on entry and writes it back to the shared state.
        if (SyncErrorCodes.state != 0) {
            state++;
            ServiceCompositionSync.state = state;
        }
    }

    /**
     * A file counts as stored only when the file-info store has a record for it and the blob store
     * holds content under its content-info id with the recorded size. A database failure is
     * rethrown as LocalDataException, with the SQL message appended to a fixed prefix and the
     * cause kept.
     */
    boolean isFileStored(DataFileSynch remote) throws LocalDataException {
        try {
            // No record: answer false without touching the blob store.
            if (fileInfoStore.findFile(remote) == null) {
                return false;
            }

            long storedSize = fileInfoStore.getStoredSize(remote);
            FileContentKey fileKey = new FileContentKey(remote.getFileContentInfoId());
            return blobStore.containsBlob(fileKey, storedSize);
        } catch (SQLException e) {
            throw new LocalDataException(literals[0] + e.getMessage(), e);
        }
    }

    // decodes the message literals
    static {
        // Each pass of the outer loop turns one encoded string into a literal. Every character is
        // XORed with a key picked by its position, then the result is interned and stored. state
        // decides which slot receives the value and which slot and state follow. The first pass
        // (state -1) fills slot 0, slots 1 to 4 follow in order, and state 3 stores the last one
        // and leaves the loop.
        String[] decoded = new String[5];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextState = -1;
        outer:
        while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            boolean checkEnd = true;
            // While position is below length, one character is transformed per round; once
            // position reaches length, the finished characters are stored.
            while (true) {
                if (!checkEnd) {
                    int current = position;
                    while (true) {
                        char c = chars[current];
                        int key;
                        // The keys repeat with period 5, so positions 0, 5 and 10 use the same
                        // key.
                        switch (position % 5) {
                            case 0:
                                key = 20;
                                break;
                            case 1:
                                key = 61;
                                break;
                            case 2:
                                key = 6;
                                break;
                            case 3:
                                key = 72;
                                break;
                            default:
                                key = 42;
                                break;
                        }
                        chars[current] = (char) (c ^ key);
                        position++;
                        if (length != 0) {
                            break;
                        }
                        current = length;
                    }
                    checkEnd = true;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            nextState = 1;
                            continue outer;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            nextState = 2;
                            continue outer;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            nextState = 3;
                            continue outer;
                        case 3:
                            target[slot] = value;
                            break outer;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextState = 0;
                            continue outer;
                    }
                }
                checkEnd = false;
            }
        }
        // Published only after every slot has been filled; the logger is created last.
        literals = decoded;
        logger = LoggingHandler.createLogger();
    }
}
