package com.velnenor.cs.generic.stream;

import com.velnenor.cs.generic.progress.ProgressMonitor;
import com.velnenor.cs.generic.progress.UserCanceledException;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    /**
     * Utility class constructor for class with only static methods.
     */
    private StreamUtils() {
    }

    /**
     * Null entries are skipped. A failing close is ignored and the remaining closeables are still
     * closed.
     */
    public static void closeQuietly(Closeable... aCloseables) {
        for (Closeable closeable : aCloseables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }
    }

    public static void closeInputStream(InputStream aInputStream) {
        closeQuietly(aInputStream);
    }

    public static void closeOutputStream(OutputStream aOutputStream) {
        closeQuietly(aOutputStream);
    }

    static final int BUFFER_SIZE = 96000;

    public static void inputToOutput(InputStream aIn, OutputStream aOut, int aBufferSize, boolean aCloseStreams)
            throws IOException {
        inputToOutput(aIn, aOut, aBufferSize, aCloseStreams, null);
    }

    /**
     * aBufferSize must be positive, since a zero-length read never reaches end of stream. The
     * streams are closed only on normal completion, output before input.
     */
    public static void inputToOutput(InputStream aIn, OutputStream aOut, int aBufferSize, boolean aCloseStreams,
            ProgressMonitor aProgressMonitor) throws IOException {
        byte[] buf = new byte[aBufferSize];
        int len = aIn.read(buf);
        while (len >= 0) {
            aOut.write(buf, 0, len);
            if (aProgressMonitor != null) {
                aProgressMonitor.worked(len);
            }
            len = aIn.read(buf);
        }

        if (aCloseStreams) {
            aOut.close();
            aIn.close();
        }
    }

    /**
     * Transfers input stream aIs to the output stream aOs.
     * 
     * @param aIs
     * @param aOs
     * @param aProgressMonitor
     *            monitor for progress updates and cancellation.
     * @param ahasFileSize
     *            whether read bytes are reported to the progress monitor.
     * @throws IOException
     */
    public static void transfer(InputStream aIs, OutputStream aOs, ProgressMonitor aProgressMonitor,
            boolean ahasFileSize) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        InputStream inputStream;
        // Without a known size, reads are not reported, but cancellation is still checked below.
        if (ahasFileSize) {
            inputStream = new IncreaseProgressInputStream(aIs, aProgressMonitor);
        } else {
            inputStream = new IncreaseProgressInputStream(aIs, null);
        }

        while ((read = inputStream.read(buffer)) != -1) {
            // Checked after each read and before writing it, so the chunk just read is dropped on
            // cancel. The streams are left open.
            if (aProgressMonitor != null && aProgressMonitor.isCancelable() && aProgressMonitor.isCanceled()) {
                throw new UserCanceledException("File transfer cancelled.");
            }
            aOs.write(buffer, 0, read);
        }
    }

    /**
     * Fill aBuffer from aIs. This method ensures aBuffer.length number of bytes read, even if available() doesn't
     * return that number immediately.
     * 
     * @throws EOFException
     *             Exception thrown if the stream ends before the buffer can be filled.
     */
    public static void transferFully(InputStream aIs, byte[] aBuffer) throws EOFException, IOException {
        int r = 0;
        int d = 0;
        // An empty buffer returns at once.
        while (d < aBuffer.length) {
            int maxR = aBuffer.length - d;
            r = aIs.read(aBuffer, d, maxR);
            if (r < 0) {
                // Example: buffer 100 with end of stream after 60 bytes reports the remaining 40.
                throw new EOFException("The input stream ended when attempting to read the remaining "
                        + (aBuffer.length - d) + " bytes.");
            }
            d += r;
            // A read of 0 bytes pauses for 50 ms before retrying. An interrupt during the pause is
            // discarded and reading continues.
            if (r == 0) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // swallow and ignore
                }
            }
        }
    }

    /**
     * Reads aSize number of bytes from aInputStream and discards it.
     * 
     * @param aInputStream
     * @param aSize
     * @throws IOException
     */
    public static void readToVoid(InputStream aInputStream, long aSize) throws IOException {
        byte[] tmp = new byte[BUFFER_SIZE];
        long read = 0;
        // A size of zero or less reads nothing. Each chunk is capped at BUFFER_SIZE, so the int
        // cast is safe.
        while (read < aSize) {
            int toRead = (int) Math.min(BUFFER_SIZE, aSize - read);
            int lastRead = aInputStream.read(tmp, 0, toRead);
            // The message gives how many bytes were consumed before the stream ended.
            if (lastRead == -1) {
                throw new IOException("Could not read more than " + read + " bytes.");
            }
            read += lastRead;
        }
    }

    /**
     * Try to fill the buffer from the inputstream.
     * 
     * @param aInputStream
     * @param aBuffer
     * @return the number of bytes read
     * @throws IOException
     *             if an I/O error occurs. In particular, an IOException is thrown if the input stream has already been
     *             closed.
     */
    public static int fillArray(InputStream aInputStream, byte[] aBuffer) throws IOException {
        int read = 0;
        int remaining = aBuffer.length;
        // Returns fewer than aBuffer.length bytes only at end of stream. A read of 0 bytes is
        // retried at once without a pause.
        while (remaining > 0) {
            int readNow = aInputStream.read(aBuffer, read, remaining);
            if (readNow < 0) {
                break;
            } else {
                read += readNow;
                remaining -= readNow;
            }
        }
        return read;
    }
}
