package com.sonyericsson.cs.ma.scriptsync;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.ProgressUnits;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.platform.settings.Settings;
import com.sonyericsson.cs.ma.servicehandler.SyncSessionApi;
import com.sonyericsson.cs.ma.servicehandler.ScriptSynchRunner;
import com.sonyericsson.cs.ma.servicehandler.FileContentRequest;
import com.sonyericsson.cs.ma.servicehandler.ScriptRequest;
import com.sonyericsson.cs.ma.icon.IconSync;
import com.sonyericsson.cs.ma.icon.IconTask;
import com.sonyericsson.cs.ma.sync.status.SyncErrorCodes;
import com.sonyericsson.cs.ma.fc.localdb.IconSynchRecord;
import com.sonyericsson.cs.ma.fc.localdb.LocalDbLocks;
import com.sonyericsson.cs.ma.fc.localdb.DiffScript;
import com.sonyericsson.cs.ma.fc.localdb.LocalDbSession;
import com.sonyericsson.cs.ma.fc.localdb.ScriptStore;
import com.sonyericsson.cs.ma3.base.errors.ServiceCallException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.serviceclient.core.service.task.ServiceTask;
import com.sonyericsson.cs.ma3.serviceclient.core.service.ServiceClient;
import com.sonyericsson.cs.ma3.serviceclient.core.service.error.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.core.transfer.TransferException;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ScriptErrorCodes;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Main post script sync request processor.
 * <p>
 * Stores the diff scripts delivered by a script sync in the local database. Before that, the
 * files needed by the scripts are downloaded and the icon and script id tasks are handled.
 * <p>
 * If a listener is given, the created tasks are handed to it instead of the service.
 * <p>
 * Errors reported by the service are collected and can be read with {@link #getErrors()}.
 */
public class ScriptSyncProcessor {
    private static LoggerInterface logger;

    public static final int RESULT_CANCELLED = -1;

    /** Return value constant. Indicates that processing completed successfully. */
    public static final int RESULT_SUCCESS = 1;

    /** Return value constant. Indicates that processing completed but errors were reported. */
    public static final int RESULT_PARTIAL = 3;

    private final ServiceClient service;

    /**
     * Keep a table of errors detected in #syncResults method and expose this using the #getErrors method
     */
    private final ArrayList<DataScriptSynchResult> syncErrors;

    private final SyncSessionApi listener;

    private static final String[] TEXTS;

    static {
        TEXTS = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
        logger = LoggingHandler.createLogger();
    }

    /* Reverses the XOR encoding of the message texts. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        return new String(chars).intern();
    }

    public ScriptSyncProcessor(final ServiceClient service) {
        this(service, null);
    }

    public ScriptSyncProcessor(final SyncSessionApi lSyncSessionListener) {
        this(null, lSyncSessionListener);
    }

    private ScriptSyncProcessor(final ServiceClient service,
            final SyncSessionApi lSyncSessionListener) {
        this.service = service;
        this.listener = lSyncSessionListener;
        syncErrors = new ArrayList<DataScriptSynchResult>();
    }

    public static DataScriptSynchResult[] requestScriptSync(
            final ServiceClient requester,
            final LocalDbSession[] requestedScripts,
            final DataIdentifier[] excludedFileKeys)
            throws ServiceCallException, InterruptedException {
        return ScriptSynchRunner.synchronizeDomains(requester, requestedScripts, excludedFileKeys);
    }

    /**
     * Applies the scripts identified by the batch of results.
     * This is an expensive operation and a progress should be provided and checked for
     * cancel operations.
     * <p>
     *     Technical details:<br>
     *     Starts by creating a new {@link DiffScript} for each {@link DataScriptSynchResult}.
     *     The files needed by the accepted scripts are downloaded, then the scripts are stored
     *     in the local database.
     *
     * @param scriptSynchStack the list of results as provided by the service
     * @param monitor progress monitor
     * @return {@link #RESULT_SUCCESS}, or {@link #RESULT_PARTIAL} if errors were reported
     */
    public int syncResults(DataScriptSynchResult[] scriptSynchStack,
            ProgressMonitor monitor)
            throws ServiceCallException, SQLException, TransferException,
            ServiceException, UserCanceledException {

        ReentrantReadWriteLock.ReadLock mutexAPI = LocalDbLocks.readLock();
        ReentrantReadWriteLock.WriteLock startSQL = LocalDbLocks.writeLock();

        int returnValue = RESULT_SUCCESS;

        /* true once the write lock is held instead of the read lock */
        boolean dataLocked = false;
        mutexAPI.lock();

        try {
            monitor.setCancelable(true);

            /* Scripts accepted for processing, by script id */
            Hashtable<Long, IconSynchRecord> marketItemsInProcess =
                    new Hashtable<Long, IconSynchRecord>();

            final ArrayList keyTable = new ArrayList();

            /*
             * First sweep through the results and find scripts that should be synched into mDB
             */

            if (FileDownloadBatch.testMode) {
                SyncErrorCodes.counter++;
            }

            for (int index = 0; index < scriptSynchStack.length; index++) {

                if (monitor.isCanceled()) {
                    throw new UserCanceledException(TEXTS[6]);
                }

                final DataScriptSynchResult batchItem = scriptSynchStack[index];

                final DiffScript lParsedJsonSourceFile = ScriptStore.parse(batchItem);

                if (((lParsedJsonSourceFile != null) && !lParsedJsonSourceFile.isFailed())) {
                    final Long scriptInstance = new Long(
                            lParsedJsonSourceFile.getScript().aScriptId);
                    marketItemsInProcess.put(
                            scriptInstance,
                            lParsedJsonSourceFile);
                    keyTable.add(lParsedJsonSourceFile.getScript());

                } else if (batchItem instanceof DataScriptSynch) {

                    /* Collect the errors reported for the script */
                    syncErrors.addAll(((DataScriptSynch) batchItem).getFileAndScriptSynchErrors());

                } else if (batchItem instanceof DataScriptSynchError) {
                    this.syncErrors.add(batchItem);
                    if (FileDownloadBatch.testMode) {
                        logger.warn(ScriptErrorCodes.EC_05_0B5, TEXTS[1]);
                    }
                } else {
                    logger.warn(ScriptErrorCodes.EC_05_0B5, TEXTS[1]);
                }
            }

            if (!syncErrors.isEmpty()) {
                returnValue = RESULT_PARTIAL;
            }

            /**
             * Start with collecting all file needed by
             * the scripts that have arrived.
             */

            FileDownloadBatch batch = new FileDownloadBatch();

            /* Load the list of fileKeys for current scripts. */
            batch.addFromTable(marketItemsInProcess);

            final ArrayList<ServiceTask> batchJobs = batch.getTasks();

            monitor.setTaskName(CoreMessages.ScriptSyncher_PreparingDownloadTask);

            List<ServiceTask> icons =
                    IconSync.collectIconTasks(marketItemsInProcess);

            ScriptRequest statusConfirmation =
                    ScriptSynchHelper.buildScriptKeys(marketItemsInProcess);


            ArrayList<ServiceTask> allJobs =
                    new ArrayList<ServiceTask>();
            allJobs.addAll(batchJobs);
            allJobs.addAll(icons);
            allJobs.add(statusConfirmation);

            if (allJobs.size() > 0) {
                logger.debug(TEXTS[5] + allJobs.size());

                ServiceTask[] tasks = new ServiceTask[allJobs.size()];
                allJobs.toArray(tasks);

                if ((listener != null)) {

                    {

                        StringBuilder slogan = new StringBuilder();
                        slogan.append(TEXTS[8]);
                        slogan.append(listener.getClass()
                                .getSimpleName());
                        slogan.append(TEXTS[9]);
                        logger.debug(slogan.toString());
                    }


                    listener.applyResults(tasks);
                } else {
                    logger.debug(TEXTS[2]);
                    service.execute(tasks);
                    if (monitor.isCanceled()) {
                        throw new UserCanceledException(TEXTS[3]);
                    }
                }

                /** Calculate size of download and reserve */

                long totalContentSize = sumTaskBytes(tasks);
                monitor.setWorkRemaining(ProgressUnits.toWorkUnits(totalContentSize));

                /* Download all queued jobs and present a MONITOR */
                if (Settings.getInstance().getOptions().isDownloadEnabled()) {
                    FileDownloadBatch.downloadTasks(
                            tasks,
                            batchJobs.size(),
                            monitor,
                            totalContentSize,
                            false);

                    if (FileDownloadBatch.testMode) {
                        logger.warn(
                                ScriptErrorCodes.EC_05_0B7,
                                TEXTS[0]);
                    }
                } else {
                    logger.warn(
                            ScriptErrorCodes.EC_05_0B7,
                            TEXTS[0]);
                }

                /* ** CONFIRM CHANGES */

                /* Switch from the read lock to the write lock */
                mutexAPI.unlock();
                startSQL.lock();

                dataLocked = true;

                IconSync.syncIcons(icons);

                ScriptSynchHelper
                        .syncScriptIds(
                                tasks,
                                batchJobs.size() + icons.size(),
                                monitor);
            }

            {
                StringBuilder slogan = new StringBuilder();
                slogan.append(TEXTS[7]);
                slogan.append(keyTable.size());
                slogan.append(TEXTS[4]);
                logger.debug(slogan.toString());

                /* in case we missed the lock earlier */
                if (!dataLocked) {
                    mutexAPI.unlock();
                    startSQL.lock();

                    dataLocked = true;
                }

                /*
                 * Here the scripts are stored
                 */

                ScriptStore.store(keyTable);
            }

        } finally {
            if (dataLocked) {
                startSQL.unlock();
                if (FileDownloadBatch.testMode) {
                    mutexAPI.unlock();
                }
            } else {
                mutexAPI.unlock();
            }
        }

        return returnValue;
    }

    /**
     * Sum up content length in bytes.
     */
    private static long sumTaskBytes(ServiceTask[] tasks) {
        long totalProgressAmount = 0;
        int scriptTaskCount = 0;
        int otherJobsCount = 0;
        int downloadsCount = 0;

        for (final ServiceTask task: tasks) {
            if (task instanceof ScriptRequest) {
                ++scriptTaskCount;
            }
            if (task instanceof IconTask) {
                ++otherJobsCount;
            }
            if (task instanceof FileContentRequest) {

                FileContentRequest fileJob = (FileContentRequest) task;

                ++downloadsCount;
                totalProgressAmount += fileJob.getDownload().getContentLength();
            }
        }

        logger.debug(TEXTS[11] + scriptTaskCount + TEXTS[10] + otherJobsCount +
                TEXTS[12] + totalProgressAmount);

        return totalProgressAmount;
    }

    /**
     * Returns the errors collected by {@link #syncResults}.
     */
    public DataScriptSynchError[] getErrors() {
        DataScriptSynchError[] scriptDefects = new DataScriptSynchError[syncErrors.size()];
        syncErrors.toArray(scriptDefects);

        return scriptDefects;
    }
}
