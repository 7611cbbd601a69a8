package com.sonyericsson.cs.ma3.common.filedownload;

import com.sonyericsson.cs.common.c.a;
import com.sonyericsson.cs.common.utils.ChecksumUpdater;
import com.sonyericsson.cs.common.utils.InputStreamChecksumUpdater;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.idle.IdleListener;
import com.sonyericsson.cs.ma3.common.idle.IdleWatcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.zip.CheckedOutputStream;
import java.util.zip.Checksum;

/**
 * The base of the FileDownloader instances.
 */
@a
public abstract class AbstractFileDownloader implements FileDownloader, IdleListener {

    /**
     * The Logger instance for this class.
     */
    private static LoggerInterface logger;

    /**
     * The ID of the file (blob) that this instance is downloading.
     */
    protected final String fileId;

    /**
     * File to write the downloaded file into.
     */
    protected final File destFile;

    /**
     * Handle to file download monitoring.
     */
    protected final ProgressMonitor monitor;

    /**
     * The number of bytes downloaded.
     */
    protected long downloadedBytes;

    /**
     * The number of bytes transferred in this session.
     */
    protected long transferredBytes;

    /**
     * The maximum size this file can have.
     */
    protected final long maxSize;

    /**
     * The checksum that the downloaded file should have.
     */
    protected final long checksum;

    /** Whether checksum should be verified or not */
    private boolean checksumEnabled;

    /** Tracker of download timeouts, may be null */
    protected final IdleWatcher timeoutTracker;

    /**
     * Timestamp of the latest activity on this download.
     */
    private volatile long lastActionTime;

    /**
     * Constructor.
     * 
     * @param fileId
     *            the ID of a file (blob) to get
     * @param destFile
     *            the destination file
     * @param maxSize
     *            the maximum allowed size of the file
     * @param checksum
     *            the checksum that the downloaded file should have
     * @param monitor
     *            where to report the progress
     * @param timeoutTracker
     *            The timeout tracker for ongoing downloads.
     */
    protected AbstractFileDownloader(final String fileId, final File destFile, final long maxSize, final long checksum,
            final ProgressMonitor monitor, IdleWatcher timeoutTracker) {

        this.fileId = fileId;
        this.destFile = destFile;
        this.monitor = monitor;

        this.downloadedBytes = 0;
        this.transferredBytes = 0;
        this.maxSize = maxSize;
        this.checksum = checksum;
        this.timeoutTracker = timeoutTracker;

        this.checksumEnabled = true;
    }

    /**
     * Determines, if the destination file exists and is not empty.
     * 
     * @return {@code true} if the destination file exists and is not empty and isn't too big, {@code false} otherwise
     */
    protected boolean localFileExists() {
        return this.destFile.exists() && this.destFile.length() > 0 && this.destFile.length() <= this.maxSize;
    }

    /**
     * Deletes the destination file {@link #destFile}.
     */
    protected void deleteDestFile() {
        boolean deleted = this.destFile.delete();
        if (!deleted) {
            logger.warn(ErrorCodes.EC_07_000, strings[0] + this.destFile.getPath());
        }
        if (debugEnabled || deleted) {
            StringBuilder logMessage = new StringBuilder(128);
            logMessage.append(strings[1]).append(this.destFile.getName());
            logger.debug(logMessage.toString());
        }
    }

    @Override
    public String getFileId() {
        return this.fileId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getChecksum() {
        return this.checksum;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setChecksumEnabled(boolean checksumEnabled) {
        this.checksumEnabled = checksumEnabled;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isChecksumEnabled() {
        return this.checksumEnabled;
    }

    /**
     * Writes file download scene to the log message according to the arguments.
     * 
     * @param continuingTransfer
     *            {@code true} if this case concerns a continued file transfer, {@code false} otherwise
     * @param contentLength
     *            the number of bytes about to be transmitted (or -1 if not known)
     * @param status
     *            the status code returned by the server
     * @param statusText
     *            the status text describing the status code
     */
    protected void logDownloadTransfer(final boolean continuingTransfer, final long contentLength, final int status,
            final String statusText) {
        StringBuilder logMessage = new StringBuilder(512);
        if (continuingTransfer) {
            logMessage.append(strings[9] + this.fileId + strings[8]);
            if (debugEnabled) {
                ErrorCodes.counter++;
                logMessage.append(strings[7] + this.fileId + strings[8]);
            }
        } else {
            logMessage.append(strings[7] + this.fileId + strings[8]);
        }
        logMessage.append(statusText);
        logMessage.append(strings[6]);
        logMessage.append(status);
        logMessage.append(strings[11]);
        logMessage.append(this.transferredBytes);
        logMessage.append(strings[5]);
        if (contentLength > 0 && this.transferredBytes > 0) {
            double ratio = (double)this.transferredBytes / contentLength;
            // Round the ratio to one decimal place.
            double roundedRatio =
                new BigDecimal(Double.toString(ratio)).setScale(1, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            logMessage.append(strings[4]);
            logMessage.append(roundedRatio);
            logMessage.append(strings[10]);
        }

        logger.info(logMessage.toString());
    }

    /**
     * If the file {@link #destFile} already exists, open it for appending (for a resumed download) and update the
     * monitor, otherwise create and initialize a new file for the downloaded data. In both cases the digester is fed
     * with previous data if applicable.
     * 
     * @param digester
     *            to update with the file content
     * @return a file output stream to send to
     * @throws IOException
     *             if an I/O error occurs.
     */
    protected OutputStream createDestOutputStream(final Checksum digester) throws IOException {
        boolean appendDownloadedBytesToFile = false;
        boolean debug = debugEnabled;

        if (localFileExists()) {
            appendDownloadedBytesToFile = true;
            InputStream destinationFileInputStream = new FileInputStream(this.destFile);
            try {
                ((ChecksumUpdater) new InputStreamChecksumUpdater()).updateChecksum(digester, destinationFileInputStream);
            } finally {
                destinationFileInputStream.close();
            }
            this.downloadedBytes = this.destFile.length();
            this.monitor.worked((int)this.downloadedBytes);
            StringBuilder logMessage = new StringBuilder(128);
            logMessage.append(strings[12]).append(this.destFile.getName()).append(strings[14])
                .append(this.downloadedBytes).append(strings[5]);
            logger.debug(logMessage.toString());
        }
        if (!appendDownloadedBytesToFile || debug) {
            this.downloadedBytes = 0;

            StringBuilder logMessage = new StringBuilder(128);
            logMessage.append(strings[13]).append(this.destFile.getName());
            logger.debug(logMessage.toString());
        }

        FileOutputStream fileOutputStream = new FileOutputStream(this.destFile, appendDownloadedBytesToFile);
        OutputStream outputStream = new CheckedOutputStream(fileOutputStream, digester);

        if (ErrorCodes.counter != 0) {
            debugEnabled = !debug;
        }

        return outputStream;
    }

    /**
     * Reads bytes from the {@code input}-stream and writes to the {@code output}-stream. Also updates
     * {@link #downloadedBytes} and the file download monitor.
     * 
     * @param input
     *            the stream to read from.
     * @param output
     *            the stream to write to.
     * @throws IOException
     *             if an I/O error occurs.
     */
    protected void transfer(final InputStream input, final OutputStream output) throws IOException {
        boolean skipRead = debugEnabled;
        int len = 0;
        final int bufLen = 96000;
        byte[] buf = new byte[bufLen];

        while (skipRead || (len = input.read(buf)) != -1) {
            skipRead = false;

            checkCancellation();
            this.lastActionTime = System.currentTimeMillis();
            this.downloadedBytes += len;
            this.transferredBytes += len;
            output.write(buf, 0, len);
            this.monitor.worked(len);
        }
    }

    /**
     * Notifies the file downloader about new download beginning on this timeoutable.
     */
    protected void startTimeoutable() {
        updateTimeout();
        if (this.timeoutTracker != null) {
            this.timeoutTracker.addListener(this);
        }
    }

    /**
     * Updates the last activity timestamp.
     */
    protected void updateTimeout() {
        this.lastActionTime = System.currentTimeMillis();
    }

    /**
     * Notifies the file downloader that this download timeoutable has finished it's job.
     */
    protected void stopTimeoutable() {
        if (this.timeoutTracker != null) {
            this.timeoutTracker.removeListener(this);
        }
    }

    /**
     * Checks, if the file download has been cancelled and if so throws an exception.
     * 
     * @throws UserCanceledException
     *             if the file download has been cancelled.
     */
    protected final void checkCancellation() {
        if (this.monitor.isCanceled()) {
            throw new UserCanceledException(strings[15]);
        }
    }

    /**
     * Outputs a brief but complete description of the fields and their values in this object to a string.
     */
    protected String toString(final String indent) {
        StringBuilder sb = new StringBuilder(String.valueOf(indent));
        sb.append(strings[3]);
        sb.append(this.fileId);
        sb.append(strings[2]);
        sb.append(this.downloadedBytes);
        return sb.toString();
    }

    /** {@inheritDoc} */
    @Override
    public long getLastActionTime() {
        return this.lastActionTime;
    }

    public static boolean debugEnabled;
    private static final String[] strings;
    static {
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] s = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            s[index] = decode(encoded[index]);
        }
        strings = s;
        logger = LoggingHandler.createLogger();
    }

    /**
     * Decodes an entry of the string table by XOR-ing each character with a repeating five-value key.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
