package com.sonyericsson.cs.generic.filedownload;

import com.sonyericsson.cs.generic.idle.IdleAware;
import com.sonyericsson.cs.generic.idle.IdlePolicy;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.generic.progress.WorkTracker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The base of the file downloaders: the file to download, its destination, the progress and the transfer of
 * the bytes.
 */
public abstract class AbstractFileDownloader implements FileDownloader, IdleAware {

    static final int BUFFERSIZE = 96000;

    protected final File aDestFile;
    protected final DownloadInfo aDownloadInfo;
    protected final ProgressMonitor aProgressMonitor;
    protected final WorkTracker aBytesToProgress;
    /** The policy under which an idle download is given up, or null. */
    protected final IdlePolicy aIdlePolicy;

    /** Bytes of the file that are in the destination file. */
    protected long aReadNumberOfBytes;

    /** Bytes transferred by this downloader. */
    protected long aTransferedBytes;

    private volatile long aLastActionTime;

    /** Set by {@link #onIdle()} when no bytes came for too long. */
    private volatile boolean aTimedOut;

    /**
     * @param downloadInfo the file to download
     * @param destFile the destination of the download
     * @param progressMonitor the monitor of the progress
     * @param idlePolicy the policy under which an idle download is given up, or null for none
     */
    protected AbstractFileDownloader(DownloadInfo downloadInfo, File destFile, ProgressMonitor progressMonitor,
                                     IdlePolicy idlePolicy) {
        aDownloadInfo = downloadInfo;
        aDestFile = destFile;
        aProgressMonitor = progressMonitor;
        aBytesToProgress = new WorkTracker(progressMonitor);
        aIdlePolicy = idlePolicy;
    }

    /**
     * @return true if the destination file exists, is not empty and is not longer than the file to download
     */
    protected boolean localFileExists() {
        return aDestFile.exists() && aDestFile.length() > 0 && aDestFile.length() <= aDownloadInfo.getSize();
    }

    /**
     * Composes a log entry describing the outcome of a download.
     *
     * @param success if the download succeeded
     * @param durationMillis the time the download took, in milliseconds
     * @param attempts the number of attempts made
     * @param additionalInfo what the downloader adds, e.g. where it downloaded from
     * @return the log entry
     */
    protected String createDownloadLogEntry(boolean success, long durationMillis, int attempts,
                                            String additionalInfo) {
        StringBuilder log = new StringBuilder(success ? "Downloaded " : "Failed to download ");
        log.append(aDownloadInfo.getFileName()).append(" from ").append(additionalInfo);
        log.append(", made ").append(attempts).append(" attempts and got ").append(aTransferedBytes)
            .append(" bytes.");
        if (durationMillis > 0 && aTransferedBytes > 0) {
            BigDecimal speed = BigDecimal.valueOf((double) aTransferedBytes / durationMillis).setScale(1,
                RoundingMode.HALF_UP);
            log.append(" Speed: ").append(speed).append(" kB/s");
        }
        return log.toString();
    }

    /**
     * Copies a stream to another, counting the bytes, reporting the progress and checking for cancellation
     * between the chunks.
     *
     * @param input the stream to read
     * @param output the stream to write
     * @throws IOException if reading or writing fails
     * @throws UserCanceledException if the download is canceled
     * @throws IOException if the download was found idle
     */
    protected void transfer(InputStream input, OutputStream output) throws IOException {
        aLastActionTime = System.currentTimeMillis();
        byte[] buffer = new byte[BUFFERSIZE];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            checkCancellation();
            if (aTimedOut) {
                throw new IOException("Download timed out: " + aDownloadInfo.getFileName());
            }
            aLastActionTime = System.currentTimeMillis();
            aReadNumberOfBytes += bytesRead;
            aTransferedBytes += bytesRead;
            output.write(buffer, 0, bytesRead);
            aBytesToProgress.addBytes(bytesRead);
        }
    }

    /**
     * @throws UserCanceledException if the download has been canceled
     */
    protected final void checkCancellation() {
        if (aProgressMonitor.isCanceled()) {
            throw new UserCanceledException("File download was canceled by the user");
        }
    }

    /**
     * @param message the header of the status
     * @return the status of the downloader: the header, the file and the bytes completed
     */
    protected String toString(String message) {
        return new StringBuilder(String.valueOf(message)).append(" file: ").append(aDownloadInfo.getFileName())
            .append(" completed: ").append(aReadNumberOfBytes).toString();
    }

    /**
     * Called when the download has finished; a downloader that holds resources releases them here.
     */
    public void onFinished() {
    }

    @Override
    public void onIdle() {
        aTimedOut = true;
    }

    @Override
    public long getLastActionTime() {
        return aLastActionTime;
    }
}
