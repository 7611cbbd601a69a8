package com.sonyericsson.cs.logging;

/**
 * Logger of the classes that pass a {@link LogContext} along with their messages. Each message goes to the
 * {@link LoggerInterface} that {@link LoggingHandler} made for the logger's name; a context is written after
 * the message. Get one from {@link LoggerFactory#getLogger()}.
 */
public class Logger {

    private final LoggerInterface aLogger;

    /**
     * Creates a logger that writes through the given logger.
     *
     * @param pLogger the logger the messages are written to
     */
    public Logger(LoggerInterface pLogger) {
        aLogger = pLogger;
    }

    private static String withContext(String pMessage, LogContext pContext) {
        return pContext == null ? pMessage : pMessage + " " + pContext;
    }

    /**
     * @return true if debug messages are written
     */
    public boolean isDebugEnabled() {
        return aLogger.isDebugEnabled();
    }

    /**
     * @return true if info messages are written
     */
    public boolean isInfoEnabled() {
        return aLogger.isInfoEnabled();
    }

    /**
     * Logs at trace level.
     *
     * @param pMessage the message
     * @param pContext the context, or null
     */
    public void trace(String pMessage, LogContext pContext) {
        aLogger.trace(withContext(pMessage, pContext));
    }

    /**
     * Logs at debug level.
     *
     * @param pMessage the message
     */
    public void debug(String pMessage) {
        aLogger.debug(pMessage);
    }

    /**
     * Logs at debug level.
     *
     * @param pMessage the message
     * @param pContext the context, or null
     */
    public void debug(String pMessage, LogContext pContext) {
        aLogger.debug(withContext(pMessage, pContext));
    }

    /**
     * Logs at debug level with an error code and a cause.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     * @param pCause the cause
     */
    public void debug(ErrorCode pErrorCode, String pMessage, Throwable pCause) {
        aLogger.debug("[" + pErrorCode + "] " + pMessage, pCause);
    }

    /**
     * Logs at info level.
     *
     * @param pMessage the message
     */
    public void info(String pMessage) {
        aLogger.info(pMessage);
    }

    /**
     * Logs at info level.
     *
     * @param pMessage the message
     * @param pContext the context, or null
     */
    public void info(String pMessage, LogContext pContext) {
        aLogger.info(withContext(pMessage, pContext));
    }

    /**
     * Logs at info level with an error code.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     */
    public void info(ErrorCode pErrorCode, String pMessage) {
        aLogger.info("[" + pErrorCode + "] " + pMessage);
    }

    /**
     * Logs at info level with an error code and a cause.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     * @param pCause the cause
     */
    public void info(ErrorCode pErrorCode, String pMessage, Throwable pCause) {
        aLogger.info("[" + pErrorCode + "] " + pMessage, pCause);
    }

    /**
     * Logs at info level.
     *
     * @param pMessage the message
     */
    public void log(String pMessage) {
        aLogger.info(pMessage);
    }

    /**
     * Logs at info level.
     *
     * @param pMessage the message
     * @param pContext the context, or null
     */
    public void log(String pMessage, LogContext pContext) {
        aLogger.info(withContext(pMessage, pContext));
    }

    /**
     * Logs a warning with an error code.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     */
    public void log(ErrorCode pErrorCode, String pMessage) {
        aLogger.warn(pErrorCode, pMessage);
    }

    /**
     * Logs a warning with an error code.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     * @param pContext the context, or null
     */
    public void log(ErrorCode pErrorCode, String pMessage, LogContext pContext) {
        aLogger.warn(pErrorCode, withContext(pMessage, pContext));
    }

    /**
     * Logs a warning with an error code and a cause.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     * @param pCause the cause
     */
    public void log(ErrorCode pErrorCode, String pMessage, Throwable pCause) {
        aLogger.warn(pErrorCode, pMessage, pCause);
    }

    /**
     * Logs a warning.
     *
     * @param pMessage the message
     */
    public void warn(String pMessage) {
        aLogger.warn(pMessage);
    }

    /**
     * Logs a warning with an error code.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     */
    public void warn(ErrorCode pErrorCode, String pMessage) {
        aLogger.warn(pErrorCode, pMessage);
    }

    /**
     * Logs a warning with an error code.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     * @param pContext the context, or null
     */
    public void warn(ErrorCode pErrorCode, String pMessage, LogContext pContext) {
        aLogger.warn(pErrorCode, withContext(pMessage, pContext));
    }

    /**
     * Logs a warning with an error code and a cause.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     * @param pCause the cause
     */
    public void warn(ErrorCode pErrorCode, String pMessage, Throwable pCause) {
        aLogger.warn(pErrorCode, pMessage, pCause);
    }

    /**
     * Logs a warning with an error code.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     */
    public void warning(ErrorCode pErrorCode, String pMessage) {
        aLogger.warn(pErrorCode, pMessage);
    }

    /**
     * Logs an error.
     *
     * @param pMessage the message
     */
    public void error(String pMessage) {
        aLogger.error(pMessage);
    }

    /**
     * Logs an error with an error code.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     */
    public void error(ErrorCode pErrorCode, String pMessage) {
        aLogger.error(pErrorCode, pMessage);
    }

    /**
     * Logs an error with an error code.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     * @param pContext the context, or null
     */
    public void error(ErrorCode pErrorCode, String pMessage, LogContext pContext) {
        aLogger.error(pErrorCode, withContext(pMessage, pContext));
    }

    /**
     * Logs an error with an error code and a cause.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     * @param pCause the cause
     */
    public void error(ErrorCode pErrorCode, String pMessage, Throwable pCause) {
        aLogger.error(pErrorCode, pMessage, pCause);
    }

    /**
     * Logs an error with an error code and a cause.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     * @param pCause the cause
     * @param pContext the context, or null
     */
    public void error(ErrorCode pErrorCode, String pMessage, Throwable pCause, LogContext pContext) {
        aLogger.error(pErrorCode, withContext(pMessage, pContext), pCause);
    }

    /**
     * Logs an error with an error code.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     * @param pContext the context, or null
     */
    public void errorInContext(ErrorCode pErrorCode, String pMessage, LogContext pContext) {
        error(pErrorCode, pMessage, pContext);
    }

    /**
     * Logs an error with an error code and a cause.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     * @param pCause the cause
     * @param pContext the context, or null
     */
    public void errorWithCause(ErrorCode pErrorCode, String pMessage, Throwable pCause, LogContext pContext) {
        error(pErrorCode, pMessage, pCause, pContext);
    }

    /**
     * Logs an error with an error code.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     */
    public void errorWithoutContext(ErrorCode pErrorCode, String pMessage) {
        aLogger.error(pErrorCode, pMessage);
    }

    /**
     * Logs an error with an error code.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     */
    public void logError(ErrorCode pErrorCode, String pMessage) {
        aLogger.error(pErrorCode, pMessage);
    }

    /**
     * Logs an error with an error code.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     * @param pContext the context, or null
     */
    public void logError(ErrorCode pErrorCode, String pMessage, LogContext pContext) {
        error(pErrorCode, pMessage, pContext);
    }

    /**
     * Logs an error with an error code.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     */
    public void report(ErrorCode pErrorCode, String pMessage) {
        aLogger.error(pErrorCode, pMessage);
    }

    /**
     * Logs a critical error with an error code.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     */
    public void critical(ErrorCode pErrorCode, String pMessage) {
        aLogger.error(pErrorCode, pMessage);
    }

    /**
     * Logs a critical error with an error code.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     * @param pContext the context, or null
     */
    public void critical(ErrorCode pErrorCode, String pMessage, LogContext pContext) {
        error(pErrorCode, pMessage, pContext);
    }

    /**
     * Logs a fatal error with an error code.
     *
     * @param pErrorCode the error code
     * @param pMessage the message
     * @param pContext the context, or null
     */
    public void fatal(ErrorCode pErrorCode, String pMessage, LogContext pContext) {
        error(pErrorCode, pMessage, pContext);
    }
}
