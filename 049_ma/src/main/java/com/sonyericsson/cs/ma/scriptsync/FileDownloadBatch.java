package com.sonyericsson.cs.ma.scriptsync;

import com.sonyericsson.cs.generic.filedownload.FileDownload;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.SizeFormatter;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.servicehandler.FileKeyRequest;
import com.sonyericsson.cs.ma.servicehandler.FileContentRequest;
import com.sonyericsson.cs.ma.fc.localdb.IconSynchRecord;
import com.sonyericsson.cs.ma.fc.localdb.DiffScript;
import com.sonyericsson.cs.ma3.base.errors.ServiceCallException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.serviceclient.core.transfer.FileTransfer;
import com.sonyericsson.cs.ma3.serviceclient.core.transfer.TransferException;
import com.sonyericsson.cs.ma3.serviceclient.core.transfer.TransferProgress;
import com.sonyericsson.cs.ma3.serviceclient.core.service.task.ServiceTask;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.FileErrorCodes;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Helper class for collecting the list of "FileDownload" jobs and executing them in correct order.
 * It is normal to combine multiple FileKey tasks with FileDownload in a strict sequence. This class makes
 * sure the correct order is preserved.
 * 
 * This is an support class for {@link com.sonyericsson.cs.ma.scriptsync.ScriptSyncProcessor ScriptSyncProcessor}.
 */
public class FileDownloadBatch {
    private final static LoggerInterface logger;

    private final ArrayList<ServiceTask> tasks = new ArrayList<ServiceTask>();

    private int totalContentLength = 0;
    private int fileCount = 0;

    public static boolean testMode;

    private static final String[] TEXTS;

    static {
        TEXTS = new String[] { decode(""), decode(""), decode("") };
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
                    key = 99;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        return new String(chars).intern();
    }

    /* Collect the file download tasks of the given scripts */
    void addFromTable(final Hashtable<Long, IconSynchRecord> localdbScripts) {

        /* For each script, add a file key request followed by one content request per file key. */

        Enumeration<Long> enumeration = localdbScripts.keys();
        while (enumeration.hasMoreElements()) {
            final Object key = enumeration.nextElement();

            final DiffScript diffScript = (DiffScript) localdbScripts.get((Long) key);
            final DataFileSynchSecure[] newFileKeys = diffScript.getFileKeys();

            /* Collect more filedownload tasks. */
            if (newFileKeys.length > 0) {
                tasks.add(new FileKeyRequest(newFileKeys));
                {
                    for (final DataFileSynchSecure newFileKey : newFileKeys) {
                        final FileContentRequest job = new FileContentRequest(newFileKey);
                        tasks.add(job);
                        totalContentLength += newFileKey.aFileContentLength;
                        ++fileCount;
                    }
                }
            }
        }
    }

    public void addSecures(Collection<DataFileSynchSecure> secures) {
        if (secures.size() > 0) {
            tasks.add(new FileKeyRequest(secures.toArray(new DataFileSynchSecure[0])));
            {
                for (final DataFileSynchSecure newFileKey : secures) {
                    final FileContentRequest job = new FileContentRequest(newFileKey);
                    tasks.add(job);
                    totalContentLength += newFileKey.aFileContentLength;
                    ++fileCount;
                }
            }
        }
    }

    public ArrayList<ServiceTask> getTasks() {
        return this.tasks;
    }

    /**
     * Executes the collected download batch.
     * Each time a {@link FileKeyRequest} is encountered, it is followed by
     * {@link FileContentRequest}s providing the download data.
     * This method will announce each file keys and then download their file content.
     *
     * @param tasks all sync request tasks, in strict order.
     * @param baseCount number of leading tasks in the array which may be downloaded.
     *        Generally this is the length of the file batch.
     * @param monitor the progress indicator
     * @param contentLength total size of the download, shown in the task name
     * @param isMA2Server passed on to each file transfer
     * @throws UserCanceledException if the operation was canceled by the client
     */
    public static void downloadTasks(ServiceTask[] tasks, int baseCount, ProgressMonitor monitor, long contentLength,
            boolean isMA2Server) throws ServiceCallException, TransferException, UserCanceledException {

        final TransferProgress transferProgress = new TransferProgress(monitor);

        final StringBuilder message = new StringBuilder();
        message.append(SizeFormatter.formatSizeLong(contentLength));
        monitor.setTaskName(MessageFormat.format(
                CoreMessages.FileSynchHelper_FileDownload,
                message.toString()
                ));

        int counter = 0;
        FileTransfer fileTransfer = FileTransfer.getInstance();

        while (counter < baseCount) {

            ServiceTask nextJob = tasks[counter];

            /* A FileKeyRequest is followed by one FileContentRequest per file key. */

            if (nextJob instanceof FileKeyRequest) {
                /* Collect the filekeys for the incoming request's targets, so we can download
                 * file content.
                 */
                DataFile[] fileKeys = ((FileKeyRequest) nextJob).getFiles();
                int fileCount = 0;

                counter++;
                nextJob = tasks[counter];

                /* start downloading. */
                while (counter < baseCount && nextJob instanceof FileContentRequest) {
                    if (monitor.isCanceled()) {
                        throw new UserCanceledException(TEXTS[1]);
                    }

                    /* Get the next fileKey & download destination. */
                    final FileDownload job = ((FileContentRequest) nextJob).getDownload();

                    fileTransfer.download(
                            fileKeys[fileCount],
                            job,
                            transferProgress,
                            isMA2Server
                            );
                    fileCount++;

                    /* Parameters for the next iteration step. */
                    counter++;
                    if (counter < tasks.length) {
                        nextJob = tasks[counter];
                    }
                }
                continue;
            }

            /* If non-filekey task is found, the sequence is not followed. */
            logger.warn(FileErrorCodes.EC_A3_126, TEXTS[2]
                    + nextJob.getClass().getSimpleName()
                    + TEXTS[0]
                    );
            counter++;
        }
        transferProgress.finish();
    }

    public long getTotalContentLength() {
        return this.totalContentLength;
    }

    public int getFileCount() {
        return this.fileCount;
    }
}
