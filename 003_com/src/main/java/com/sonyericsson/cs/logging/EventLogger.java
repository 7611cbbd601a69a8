package com.sonyericsson.cs.logging;

/**
 * A {@link Logger} of events that carry an error code. Get one from {@link EventLoggerFactory#getLogger()}.
 */
public class EventLogger extends Logger {

    /**
     * Creates a logger that writes through the given logger.
     *
     * @param pLogger the logger the messages are written to
     */
    public EventLogger(LoggerInterface pLogger) {
        super(pLogger);
    }

    /**
     * Logs a warning with an error code and a context.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     * @param pContext the context, or null
     */
    public void logWithContext(ErrorCode pErrorCode, String pMessage, LogContext pContext) {
        log(pErrorCode, pMessage, pContext);
    }
}
