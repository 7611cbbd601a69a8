/*
 * Writes each log event's LogEventObject message as a serialized Java object to a file, through an
 * optional gzip layer and an optional wrapper from a StreamInterface. Configuration sets the file
 * name, append mode, compression and wrapper; activateOptions then opens the streams through
 * setFile and marks the appender active only if an object stream exists. Each written object is
 * counted, and closing the stream, by close or by reopening in setFile, first writes an EOF marker
 * carrying that count. forceFlush pushes buffered data through the object and gzip streams and
 * then syncs the raw file's channel to storage.
 */
package com.sonyericsson.cs.logging.log4jExtension;

import com.sonyericsson.cs.logging.StreamInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.NOPLogger;

class ObjectFileOutputStreamAppender extends AppenderSkeleton {
    protected boolean aFileAppend = true;

    protected String aFileName = null;

    /**
     * Outermost stream objects are written to; null before setFile succeeds and after closing,
     * which checkEntryConditions treats as not writable.
     */
    protected ObjectOutputStream aObjectOutputStream;

    /**
     * Objects written since the last EOF marker; writeEOFObject stores it in the marker and sets
     * it back to 0.
     */
    protected int aNbrOfWrittenObjects = 0;

    /**
     * Raw file stream under any wrapper and gzip layer, kept so forceFlush can reach its channel.
     */
    private FileOutputStream aFileOutputStream;

    private StreamInterface aLogStreamInterface = null;

    private boolean aUseCompression = true;

    /** Set when activateOptions succeeds; until then subAppend discards events. */
    private boolean aActive = false;

    /** Number of messages given to the non-flooding logger. */
    private int aNonFloodingCount = 0;

    public ObjectFileOutputStreamAppender() {
        super(false);
    }

    /**
     * @param append set to true to write object into existing file.
     */
    public void setAppend(final boolean append) {
        aFileAppend = append;
    }

    public boolean getAppend() {
        return aFileAppend;
    }

    /**
     * Defines the filename of the file e.g. /home/LOG/qualifier.ser.
     */
    public void setFile(final String file) {
        // Trims spaces and turns each doubled backslash into one, so C:\\logs\\app.ser becomes
        // C:\logs\app.ser; a null argument throws NullPointerException from trim().
        aFileName = file.trim().replace("\\\\", "\\");
    }

    public String getFile() {
        return aFileName;
    }

    public synchronized void setFile(final String fileName, final boolean append)
            throws IOException {
        getLogger().debug("setFile called: {}, {}", aFileName,
                append ? "true" : "false");

        // Any open stream is finished first, EOF marker included, before the new file is opened.
        closeObjectOutputStream();
        OutputStream outputStream;
        try {
            outputStream = createFileOutputStream(fileName, append);
        } catch (FileNotFoundException e) {
            // A missing parent directory is created and the open retried once; if the directory
            // already exists or cannot be created, the original exception is rethrown.
            final String parentName = new File(fileName).getParent();
            if (parentName != null) {
                final File parentDir = new File(parentName);
                if (!parentDir.exists() && parentDir.mkdirs()) {
                    outputStream = createFileOutputStream(fileName, append);
                } else {
                    throw e;
                }
            } else {
                throw e;
            }
        }

        aObjectOutputStream = createObjectOutputStream(outputStream);
        // If no object stream could be built, the opened file stream is closed and
        // aObjectOutputStream stays null, which activateOptions reports as a missing writer.
        if (aObjectOutputStream == null) {
            outputStream.close();
        }
        aFileAppend = append;
        aFileName = fileName;

        getLogger().debug("setFile ended");
    }

    /**
     * @param aLogStreamInterface The aLogStreamInterface to set.
     */
    public void setLogStreamInterface(StreamInterface aLogStreamInterface) {
        this.aLogStreamInterface = aLogStreamInterface;
    }

    /**
     * @param useCompression The aUseCompression to set.
     */
    public void setUseCompression(final boolean useCompression) {
        aUseCompression = useCompression;
    }

    @Override
    public boolean requiresLayout() {
        return false;
    }

    @Override
    public void activateOptions() {
        if (aFileName != null) {
            try {
                setFile(aFileName, aFileAppend);
                int nbrErrors = 0;
                // requiresLayout returns false in this class, so this check never counts an error.
                if (layout == null && requiresLayout()) {
                    getLogger().error(
                            "No layout set for the appender named [{}].", name);
                    nbrErrors++;
                }
                if (aObjectOutputStream == null) {
                    getLogger()
                            .error("No writer set for the appender named [{}].",
                                    name);
                    nbrErrors++;
                }
                if (nbrErrors == 0) {
                    // Only this branch sets aActive; after an IOException or a missing writer it
                    // stays false.
                    super.activateOptions();
                    aActive = true;
                }
            } catch (IOException ioe) {
                getLogger().error(
                        new StringBuilder().append("setFile(").append(
                                aFileName).append(",").append(aFileAppend)
                                .append(") call failed.").toString(), ioe);
            }
        } else {
            getLogger()
                    .error(
                            "File option not set for appender [{}].", name);
            getLogger()
                    .warn(
                            "Are you using FileAppender instead of ConsoleAppender?");
        }
    }

    /**
     * @return true once the options are activated
     */
    protected boolean isActive() {
        return aActive;
    }

    /**
     * @return the logger of this appender's own messages
     */
    protected org.slf4j.Logger getLogger() {
        return LoggerFactory.getLogger(getClass());
    }

    /**
     * @return the logger of this appender's own messages for the first three calls, then one that drops them
     */
    protected org.slf4j.Logger getNonFloodingLogger() {
        // One counter serves every caller, so after three calls of any kind the appender's own
        // entry-check messages are dropped.
        return aNonFloodingCount++ < 3 ? getLogger() : NOPLogger.NOP_LOGGER;
    }

    protected void writeEOFObject() {
        try {
            // The marker carries the number of objects written since the previous marker, then the
            // count restarts at 0.
            aObjectOutputStream.writeObject(new EOF(aNbrOfWrittenObjects));
            aNbrOfWrittenObjects = 0;
            aObjectOutputStream.flush();
            aObjectOutputStream.reset();
        } catch (IOException ioe) {
            getLogger().warn("Couldn't write EOF object to stream.");
        }
    }

    /**
     * This method is called by the {@link AppenderSkeleton#doAppend} method.
     * <p>
     * <p>If the output stream exists and is writable then write the object
     * serialized to the output stream. Otherwise, log an error message.
     */
    @Override
    public void append(final LoggingEvent event) {
        // Events are dropped when the appender is closed or has no stream, with at most three
        // complaints logged in total.
        if (!checkEntryConditions()) {
            return;
        }
        subAppend(event);
    }

    /**
     * Actual writing occurs here.
     */
    protected void subAppend(final LoggingEvent event) {
        // The synchronization cannot be at this level, but somewhere along
        // the call chain for the specialized class.
        if (!isActive()) {
            return;
        }

        try {
            Object logObject = getLogObject(event);
            aObjectOutputStream.writeObject(logObject);
            aNbrOfWrittenObjects++;
            // Reset so the stream does not keep references to written objects.
            aObjectOutputStream.flush();
            aObjectOutputStream.reset();
            logObject = null;
        } catch (IOException ioe) {
            getLogger().warn("Couldn't write object to stream.");
        }
    }

    private Object getLogObject(final LoggingEvent event) {
        // The message must be a LogEventObject: any other type throws ClassCastException, which
        // the IOException handler in subAppend does not catch.
        final LogEventObject obj = (LogEventObject) event.getMessage();
        // The event is handed to prepareSerialization before writing; the size policy in the
        // rolling code does the same before measuring.
        obj.prepareSerialization(event);
        return obj;
    }

    protected boolean checkEntryConditions() {
        if (closed) {
            getNonFloodingLogger().warn(
                    "Not allowed to write to a closed appender.");
            return false;
        }

        if (aObjectOutputStream == null) {
            getNonFloodingLogger().error(
                    "No output stream or file set for the appender named [{}].",
                    name);
            return false;
        }

        return true;
    }

    public synchronized OutputStream createFileOutputStream(
            final String fileName, final boolean append)
            throws FileNotFoundException {

        // Stored before any wrapping so forceFlush can sync its channel even when the returned
        // stream is a wrapper.
        aFileOutputStream = new FileOutputStream(fileName, append);
        try {
            if (aLogStreamInterface != null) {
                return aLogStreamInterface.getOutputStream(aFileOutputStream);
            }
        } catch (Exception e) {
            // If the StreamInterface fails, the unwrapped file stream is used instead.
            getLogger().warn("Error initializing output stream.");
        }
        return aFileOutputStream;
    }

    protected ObjectOutputStream createObjectOutputStream(
            final OutputStream outputStream) {

        ObjectOutputStream objectOStream = null;
        try {
            if (aUseCompression) {
                final GZIPOutputStream gzipOut = createGZIPOutputStream(outputStream);
                if (gzipOut != null) {
                    // ObjectOutputStream writes its stream header on construction, which can throw
                    // IOException; any failure leaves the result null.
                    objectOStream = new ObjectOutputStream(gzipOut);
                }
            } else {
                objectOStream = new ObjectOutputStream(outputStream);
            }
        } catch (IOException ioe) {
            getLogger().warn("Error initializing output stream.");
        }
        return objectOStream;
    }

    protected GZIPOutputStream createGZIPOutputStream(
            final OutputStream outputStream) {

        GZIPOutputStream gzipOut = null;
        try {
            // 512-byte deflater buffer; true enables sync flush, so flush() emits everything
            // compressed so far.
            gzipOut = new GZIPOutputStream(outputStream, 512, true);
        } catch (IOException ioe) {
            getLogger().warn("Error initializing output stream.");
        }
        return gzipOut;
    }

    protected void closeObjectOutputStream() {
        if (aObjectOutputStream != null) {
            try {
                // The marker is written before closing so the file ends with the object count of
                // its last segment.
                writeEOFObject();
                aObjectOutputStream.close();
                aObjectOutputStream = null;
                // These are cleared after a successful close. If close fails, the file stream is
                // closed directly and both fields are cleared as well.
                aFileOutputStream = null;
            } catch (IOException e) {
                aObjectOutputStream = null;
                if (aFileOutputStream != null) {
                    try {
                        aFileOutputStream.close();
                    } catch (IOException ignored) {
                        // Nothing more can be done with this stream.
                    }
                    aFileOutputStream = null;
                }
                getLogger()
                        .error(
                                new StringBuilder()
                                        .append(
                                                "Could not close output stream for ObjectOutputStreamAppender named ")
                                        .append(name).toString(), e);
            }
        }
    }

    /**
     * Close the underlying {@link java.io.ObjectOutputStream}.
     */
    public synchronized void close() {
        // A second close does nothing, so the EOF marker is written once.
        if (closed) {
            return;
        }

        closed = true;
        closeObjectOutputStream();
    }

    public synchronized void forceFlush(final boolean metaData) throws IOException {
        if (closed) {
            return;
        }
        if (aObjectOutputStream != null && aFileOutputStream != null) {
            aObjectOutputStream.flush();
            if (null != aFileOutputStream.getChannel()) {
                // With metaData true, FileChannel.force also writes file metadata such as size and
                // modification time to storage.
                aFileOutputStream.getChannel().force(metaData);
            }
        }
    }
}
