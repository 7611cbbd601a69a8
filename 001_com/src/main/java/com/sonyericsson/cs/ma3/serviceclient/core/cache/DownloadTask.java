package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.common.utils.ChecksumUpdater;
import com.sonyericsson.cs.common.utils.InputStreamChecksumUpdater;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ConnectionGate;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;
import java.util.Set;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.Checksum;

/**
 * Download task
 */
public class DownloadTask extends Thread {

    private static Logger2 L = Log.getDefaultLogger();

    // Encoded text table
    private static final String[] STRINGS = {
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars(""))
    };

    // Content type compared with the response content type
    private static String knownContentType = decode(toChars(""));

    // URL
    private URL url;

    // Stream to read data from
    private InputStream input;

    private long targetSize;

    private long remoteSize;

    // Stream to write data to
    private OutputStream output;

    // Disk cache file
    private File file;

    // Passed to DataFileUtils.finish when the download ends
    private int sizeLimit;

    // Collects the checksum
    private ChecksumUpdater copier;

    // Number of bytes downloaded
    private long bytesDownloaded;

    // Flagged for cancel
    private boolean cancelled;

    private long expectedLength;

    private Runnable callback;

    private long elapsedMillis = 0;

    private double progress = 0;

    // The thread name, also the key used in DataFileCache
    private String threadName;

    // The stream is from a URL, hence the connection gate must be used
    private boolean fromUrl;

    private final int maxRetries = 10;

    private final int retryDelayMillis = 1500;

    /**
     * Constructor for a task reading data from an URL.
     * 
     * @param url
     *        the URL to read from
     * @param output
     *        will be copied to this stream
     * @param sizeLimit
     *        passed to DataFileUtils.finish
     * @param threadName
     *        name of the thread
     * @param expectedLength
     *        expected transfer size
     * @param callback
     *        run when the download attempts are over
     */
    protected DownloadTask(URL url, OutputStream output, int sizeLimit, String threadName,
                    long expectedLength, Runnable callback) {
        this.url = url;
        this.fromUrl = true;
        this.callback = callback;
        configure(output, sizeLimit, threadName, expectedLength);
    }

    /**
     * Constructor for a task reading data from a stream.
     * 
     * @param input
     *        will be copied from this stream
     * @param output
     *        will be copied to this stream
     * @param sizeLimit
     *        passed to DataFileUtils.finish
     * @param threadName
     *        name of the thread
     * @param expectedLength
     *        expected transfer size
     * @param callback
     *        run when the download attempts are over
     */
    protected DownloadTask(InputStream input, OutputStream output, int sizeLimit,
                    String threadName, long expectedLength, Runnable callback) {
        this.input = input;
        this.fromUrl = false;
        this.callback = callback;
        configure(output, sizeLimit, threadName, expectedLength);
    }

    /**
     * Help method to set up data after constructor has been called.
     * 
     * @param output
     *        will be copied to this stream
     * @param sizeLimit
     *        passed to DataFileUtils.finish
     * @param threadName
     *        name of the thread
     * @param expectedLength
     *        expected transfer size
     */
    private void configure(OutputStream output, int sizeLimit, String threadName,
                    long expectedLength) {
        this.output = output;
        this.sizeLimit = sizeLimit;
        this.threadName = threadName;
        this.expectedLength = expectedLength;
        this.bytesDownloaded = 0;
        this.cancelled = false;
        setName(threadName);
        setCopier(new InputStreamChecksumUpdater());
    }

    /**
     * Opens a connection to the URL of the task.
     * 
     * @return the connected URLConnection
     * @throws IOException
     *         thrown when the connection cannot be opened
     */
    private URLConnection openConnection() throws IOException {
        URLConnection conn = url.openConnection();

        // Continue after the existing file content when it is shorter than the target size
        if (file != null && file.length() > 0) {
            long filesize = 0;
            if ( file.length() < targetSize ) {
                filesize = file.length();
                String range = Long.toString(filesize);
                conn.setRequestProperty(STRINGS[4], STRINGS[5] + range + "");
                StringBuffer sb = new StringBuffer(100);
                sb.append(STRINGS[6]);
                sb.append(range);
                sb.append(STRINGS[3]);
                sb.append(conn.getURL().getFile());
                L.logError(sb.toString());
            }
        }
        // Don't call this before all request headers are in place, 
        // as this may result in an attempt to send a HTTP request for a HTTP
        // URL connection.
        conn.connect();
        return conn;
    }

    /**
     * Checks for OK or partial content status.
     * 
     * @param statusCode
     *        the HTTP status code from the connection response
     * @return true on OK or partial content, false otherwise
     */
    private boolean isSuccessCode(int statusCode) {
        boolean res = false;
        if (statusCode == HttpURLConnection.HTTP_OK
                        || statusCode == HttpURLConnection.HTTP_PARTIAL) {
            res = true;
        }
        return res;
    }

    /**
     * Runs the download using a number of attempts.
     */
    public void run() {
        String status = STRINGS[20];
        boolean retry = true;

        try {
            long checksum = 1;
            int attempts = 0;
            boolean done = false;

            while ((!done) && attempts++ < maxRetries) {
                URLConnection conn = null;
                try {
                    if (fromUrl) {
                        ConnectionGate.getInstance().acquire();
                        conn = openConnection();
                        input = conn.getInputStream();
                    } 

                    String contentType = "";
                    checksum = copyAndChecksum();
                    if (conn != null && (conn instanceof HttpURLConnection)) {
                        HttpURLConnection httpConn = (HttpURLConnection)conn;
                        contentType = httpConn.getContentType();
                        // Dump headers and stop for other than success responses
                        if (!isSuccessCode(httpConn.getResponseCode())) {
                            L.logDebug(IdConstants.DOWNLOAD_BAD_RESPONSE, STRINGS[21]);
                            logHeaders(httpConn);
                            break;
                        }
                        if (!knownContentType.equals(contentType)) {
                            L.logError(STRINGS[31]);
                            logHeaders(httpConn);
                        }
                    }
                    if (targetSize == 0 || bytesDownloaded == targetSize) {
                        if (remoteSize <= 0 || checksum == remoteSize) {
                            done = true;
                        } else {
                            L.logVerbose(IdConstants.DOWNLOAD_CHECKSUM_MISMATCH, STRINGS[15] + remoteSize
                                            + STRINGS[9] + checksum);
                            retry = false;
                            break;
                        }
                    } else {
                        String totalfile = STRINGS[33]
                                        + bytesDownloaded + STRINGS[32] + targetSize
                                        + STRINGS[14];
                        L.logVerbose(IdConstants.DOWNLOAD_SIZE_MISMATCH, totalfile);
                        if (!knownContentType.equals(contentType)) {
                            String head = readFileHead();
                            if (hasKnownPrefix(head)) {
                                L.logError(STRINGS[16] + head);
                                retry = false;
                                break;
                            }
                        }
                    }
                } catch (IOException e) {
                    StringBuffer sb = new StringBuffer(100);
                    sb.append(STRINGS[34]);
                    sb.append(url);
                    if (conn != null && (conn instanceof HttpURLConnection)) {
                        HttpURLConnection httpConn = (HttpURLConnection)conn;
                        sb.append(STRINGS[26]);
                        sb.append(httpConn.getResponseCode());
                    }
                    L.logDebug(IdConstants.DOWNLOAD_IO_ERROR, sb.toString(), e);
                } finally {
                    if (fromUrl) {
                        ConnectionGate.getInstance().release();
                    } 
                }
                if (!done) {
                    L.logVerbose(IdConstants.DOWNLOAD_RETRY, STRINGS[10] + url);
                    pause();
                }
            }
            if (callback != null) {
                callback.run();
            }
            if (progress < 0) {
                L.logError(STRINGS[22] + bytesDownloaded + STRINGS[19] + checksum
                                + STRINGS[25]);
            } else {
                L.logError(STRINGS[22] + bytesDownloaded + STRINGS[19] + checksum
                                + STRINGS[29] + progress + STRINGS[11]
                                + (progress * 8) + STRINGS[35]);
            }

            if (!done && !cancelled && bytesDownloaded > 0) {
                StringBuffer sb = new StringBuffer(100);
                sb.append(STRINGS[13]);
                sb.append(attempts);
                sb.append(STRINGS[17]);
                sb.append(url);
                L.logDebug(IdConstants.DOWNLOAD_INCOMPLETE, sb.toString());
                status = STRINGS[28];
            } else if (checksum == 1 && bytesDownloaded == -1 && !cancelled) {
                L.logDebug(IdConstants.DOWNLOAD_FAILED, STRINGS[7] + attempts
                                + STRINGS[27] + url);
                status = STRINGS[8];
            } else if (sizeLimit >= 0) {
                L.logDebug(STRINGS[24] + attempts
                                + STRINGS[18] + sizeLimit);
                DataFileUtils.finish(sizeLimit, checksum);
            } else if (cancelled) {
                status = STRINGS[30];
            }
        } catch (Exception e) {
            L.logVerbose(IdConstants.DOWNLOAD_ERROR, STRINGS[12], e);
            status = STRINGS[28];
        } finally {
            ConnectionGate.getInstance().release();
        }

        DataFileCache.getInstance().setStatus(threadName, status);
        DataFileCache.getInstance().removeEntry(threadName);
        if (status.equals(STRINGS[20])) {
            DataFileCache.getInstance().addKnownFile(threadName);
            return;
        } 
        try {
            DataFileUtils.finish(sizeLimit, true, retry);
        } catch (SQLException e) {
            L.logVerbose(IdConstants.DOWNLOAD_FINISH_ERROR, STRINGS[23], e);
        }
    }

    /**
     * Reads the first part of the file, up to 500 bytes.
     * 
     * @return the head of the file, or an empty string
     * @throws IOException
     */
    private String readFileHead() throws IOException {
        int byteToRead = 500;
        String head = "";
        if (file != null) {
            FileInputStream fis = new FileInputStream(file);
            byte[] b = new byte[byteToRead];
            int len = fis.read(b);
            fis.close();
            if (len > 0) {
                head = new String(b, 0, len);
            }
        }

        return head;
    }

    /**
     * Checks if the first six characters of the string match a known prefix, ignoring case.
     * 
     * @param str
     *        the text to check
     * @return true if the string starts with the known prefix
     */
    protected boolean hasKnownPrefix(String str) {
        boolean retVal = false;
        if (str != null && str.length() >= 6) {
            // First six characters
            String prefix = str.substring(0, 6);
            retVal = STRINGS[36].equalsIgnoreCase(prefix);
        }

        return retVal;
    }

    /**
     * Logs all header fields.
     * 
     * @param conn
     *        the connection in question
     */
    protected void logHeaders(HttpURLConnection conn) {
        Set<String> keys = conn.getHeaderFields().keySet();
        StringBuffer sb = new StringBuffer();
        for (String key : keys) {
            String value = conn.getHeaderField(key);
            sb.append(key).append("").append(value).append(STRINGS[2]);
        }

        L.logError(sb.toString());
    }

    /**
     * Pauses for 1.5s.
     */
    private void pause() {
        try {
            Thread.sleep(retryDelayMillis);
        } catch (InterruptedException e) {
            L.logDebug(STRINGS[37]);
        }
    }

    /**
     * Copies data from the input to the output stream and collects the checksum, including the
     * content of an existing file.
     * 
     * @throws IOException
     * @return the checksum from the transfered data, or -1 if cancelled
     */
    private long copyAndChecksum() throws IOException {
        L.logDebug(STRINGS[1] + threadName + STRINGS[0] + threadName);

        bytesDownloaded = 0;
        progress = 0;
        elapsedMillis = 0;
        
        CheckedOutputStream out = null;
        try {
            Checksum csum = new Adler32();

            if (file != null && file.length() > 0) {
                // Take the files content into account for the checksum
                bytesDownloaded += file.length();
                InputStream istream = new FileInputStream(file);
                copier.updateChecksum(csum, istream);
                istream.close();
            }

            out = new CheckedOutputStream(output, csum);
            byte[] buffer = new byte[96000];
            int len;
            long start = System.currentTimeMillis();
            while ((len = input.read(buffer)) != -1 && !cancelled) {
                elapsedMillis += System.currentTimeMillis() - start;
                bytesDownloaded += len;
                out.write(buffer, 0, len);
                start = System.currentTimeMillis();
            }
            if (elapsedMillis > 0) {
                progress = (double) bytesDownloaded / elapsedMillis;
                // need in kb/sec
                BigDecimal bg = new BigDecimal("" + progress);
                progress = bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            } else {
                progress = -1;
            }

            return cancelled ? -1 : csum.getValue();
        } finally {
            // Make sure that all the data is written before the input is closed
            if (out != null) {
                out.flush();
            }
            ByteUtils.closeQuietly(input);
        }
    }

    /**
     * Cancels the download.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Get the total number of bytes downloaded.
     * 
     * @return number of bytes
     */
    public long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public long getExpectedLength() {
        return expectedLength;
    }

    /**
     * Set strategy for copying data and collecting checksum.
     * 
     * @param copier
     *        the new strategi
     */
    public void setCopier(ChecksumUpdater copier) {
        this.copier = copier;
    }

    /**
     * Set the disk-cache file to read data from.
     * 
     * @param file
     *        the file
     */
    public void setFile(File file) {
        this.file = file;
    }

    public void setRemoteSize(long remoteSize) {
        this.remoteSize = remoteSize;
    }

    public void setTargetSize(long targetSize) {
        this.targetSize = targetSize;
    }

    // A single character is masked on its own before decoding
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x1e;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
