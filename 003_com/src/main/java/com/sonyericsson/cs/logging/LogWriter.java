package com.sonyericsson.cs.logging;

/**
 * A {@link Logger} handed out by {@link LogWriterFactory#getLogWriter()}.
 */
public class LogWriter extends Logger {

    /**
     * Creates a log writer that writes through the given logger.
     *
     * @param pLogger the logger the messages are written to
     */
    public LogWriter(LoggerInterface pLogger) {
        super(pLogger);
    }
}
