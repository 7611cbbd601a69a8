package com.sonyericsson.cs.logging;

/**
 * Creates the {@link LogWriter} of a class.
 */
public final class LogWriterFactory {

    private LogWriterFactory() {
    }

    /**
     * Creates a log writer named after the calling class.
     *
     * @return the log writer
     */
    public static LogWriter getLogWriter() {
        return new LogWriter(LoggingHandler.createLogger(LoggerFactory.callerClassName()));
    }
}
