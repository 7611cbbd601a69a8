package com.velnenor.cs.generic.filedownload;

import com.velnenor.cs.generic.progress.BytesToProgress;
import com.velnenor.cs.generic.progress.ProgressMonitor;
import com.velnenor.cs.generic.progress.UserCanceledException;
import com.velnenor.cs.generic.timeout.TimeoutMonitor;
import com.velnenor.cs.generic.timeout.Timeoutable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;

/**
 * An abstract file downloader, containing basic operational features about
 * download.
 */
public abstract class AbstractFileDownloader implements FileDownloader, Timeoutable {
    static final int BUFFERSIZE = 96000;

    protected final File aDestFile;
    protected final DownloadableFileInfo aDownloadInfo;
    protected final ProgressMonitor aProgressMonitor;
    protected final BytesToProgress aBytesToProgress;
    protected final TimeoutMonitor aTimeoutMonitor;

    protected long aReadNumberOfBytes;
    private volatile long aLastActionTime;

    protected long aTransferedBytes;

    /**
     * Create this abstract file downloader.
     * 
     * @param downloadInfo
     *            containing information about the file to be downloaded.
     * @param destFile
     *            the destination of the download.
     * @param progressMonitor
     *            for listener of progress events.
     * @param timeoutMonitor
     *            for handling timeouts, might be null to disable timeout handling.
     */
    protected AbstractFileDownloader(DownloadableFileInfo downloadInfo, File destFile,
                                     ProgressMonitor progressMonitor, TimeoutMonitor timeoutMonitor) {
        aDownloadInfo = downloadInfo;
        aDestFile = destFile;
        aProgressMonitor = progressMonitor;
        aBytesToProgress = new BytesToProgress(aProgressMonitor);
        aReadNumberOfBytes = 0;
        aTransferedBytes = 0;
        aTimeoutMonitor = timeoutMonitor;
    }

    /**
     * Check if the destination file exists locally, is not empty and is not longer than the
     * expected length of the download.
     * 
     * @return true if the file exists locally, otherwise false.
     */
    protected boolean localFileExists() {
        boolean localFileExists = aDestFile.exists()
                && aDestFile.length() > 0
                && aDestFile.length() <= aDownloadInfo.getLength();
        return localFileExists;
    }

    @Override
    public DownloadableFileInfo getDownloadableInfo() {
        return aDownloadInfo;
    }

    /**
     * Composes a log entry describing the outcome of a download.
     * 
     * @param success
     *            if the download was successful or not
     * @param durationMillis
     *            time the download took, in milliseconds.
     * @param attempts
     *            number of attempts that were done
     * @param additionalInfo
     *            from the download adapter implementation - including error codes or the like.
     * @return the log entry.
     */
    protected String createDownloadLogEntry(boolean success, long durationMillis, int attempts, String additionalInfo) {
        StringBuilder log = new StringBuilder();
        String fileId = aDownloadInfo.getId();
        log.append(success ? "Successfully downloaded " + fileId + " from " : "Failed to download " + fileId + " from ");
        log.append(additionalInfo);
        log.append(", made ");
        log.append(attempts);
        log.append(" attempts and got: ");
        log.append(aTransferedBytes);
        log.append(" bytes.");

        if (durationMillis > 0 && aTransferedBytes > 0) {
            double speed = (double) aTransferedBytes / (double) durationMillis;
            speed = new BigDecimal(speed + "").setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            log.append(" Speed: ");
            log.append(speed);
            log.append(" kB/s");
        }

        return log.toString();
    }

    /**
     * Copy stuff from the input stream to the output stream, while updating the
     * counters; used for progress monitoring But also to check if cancelled is
     * pressed.
     * 
     * @param input
     *            the input stream
     * @param output
     *            the output stream
     * @throws IOException
     *             if the operation failed
     * @throws UserCanceledException
     *             if cancel is pressed
     * 
     */
    protected void transfer(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[BUFFERSIZE];
        int bytesRead = 0;
        while ((bytesRead = input.read(buffer)) != -1) {
            // Check cancellation between the chunks
            checkCancellation();

            aLastActionTime = System.currentTimeMillis();

            aReadNumberOfBytes += bytesRead;
            aTransferedBytes += bytesRead;
            output.write(buffer, 0, bytesRead);
            aBytesToProgress.workedBytes(bytesRead);
        }
    }

    /**
     * Called when a download starts.
     */
    protected void startTimeoutable() {
        updateTimeout();
        if (aTimeoutMonitor != null) {
            aTimeoutMonitor.startWatching(this);
        }
    }

    /**
     * Should always be called before an operation that might hang for a long period of time.
     */
    protected void updateTimeout() {
        aLastActionTime = System.currentTimeMillis();
    }

    /**
     * Called when a download stops.
     */
    protected void stopTimeoutable() {
        if (aTimeoutMonitor != null) {
            aTimeoutMonitor.stopWatching(this);
        }
    }

    /**
     * Checks if the operation has been canceled and throws a {@link UserCanceledException} if so.
     */
    protected final void checkCancellation() {

        if (aProgressMonitor.isCanceled()) {
            throw new UserCanceledException("File download using HTTP was canceled by the end-user");
        }
    }

    @Override
    public File getDestinationFile() {
        return aDestFile;
    }

    /**
     * Returns the current status of the downloader, including a log message header.
     */
    protected String toString(String message) {
        String fileId = aDownloadInfo.getId();
        return new StringBuilder(String.valueOf(message)).append(" fileId: ").append(fileId).append(" completed: ")
                .append(aReadNumberOfBytes).toString();
    }

    @Override
    public long getLastActionTime() {
        return aLastActionTime;
    }
}
