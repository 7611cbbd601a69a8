package com.sonyericsson.cs.ma3.serviceclient.core.channel.address;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.CachedFile;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

/**
 * Base of the script-row commands that the protocol tables register beside the channel readers. The
 * command's key is not in the code; like the other hidden strings it stays blank.
 */
public abstract class BaseScriptCommand extends ChannelResponseReader {

    /** The key of the command (hidden). */
    static final String KEY = "";

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    protected BaseScriptCommand() {
    }

    @Override
    public String getKey() {
        return KEY;
    }

    /**
     * Reports the work of the row to the session's progress, as the other row commands do when they end.
     *
     * @param session the session of the running script
     * @param row the row that ends
     */
    protected void reportUnitsOfWork(final ScriptSession session, final DataScriptRow row) {
        session.setPriority(getParamCount(row.aScriptRowParameters));
    }

    /**
     * Describes the file a row sends, for the log.
     *
     * @param file the file of the row
     * @return the file's name and length
     */
    protected String describeFile(final CachedFile file) {
        return file.getFileName() + " (" + file.getContentLength() + " bytes)";
    }

    /**
     * Logs the rate of a transfer that has ended.
     *
     * @param bytes the bytes sent
     * @param startTime the time the transfer began, in milliseconds
     */
    protected void logTransferRate(final long bytes, final long startTime) {
        final long elapsed = Math.max(1L, System.currentTimeMillis() - startTime);
        logger.debug(bytes + " bytes in " + elapsed + " ms (" + (bytes * 1000L / elapsed) + " bytes/s)");
    }

    /**
     * Logs the rate of a transfer that has ended: logTransferRate under the name the file-send rows call it by.
     *
     * @param bytes the bytes sent
     * @param startTime the time the transfer began, in milliseconds
     */
    protected void logTransferStatistics(final long bytes, final long startTime) {
        logTransferRate(bytes, startTime);
    }

    /**
     * Describes the file a row sends: describeFile under the name firmware/serial/ResponseHandler calls it by.
     *
     * @param file the file of the row
     * @return the file's name and length
     */
    protected String describeEntry(final CachedFile file) {
        return describeFile(file);
    }

    /**
     * Logs the rate of a transfer that has ended: logTransferRate under the name firmware/serial/ResponseHandler calls it by.
     *
     * @param bytes the bytes sent
     * @param startTime the time the transfer began, in milliseconds
     */
    protected void recordTiming(final long bytes, final long startTime) {
        logTransferRate(bytes, startTime);
    }
}
