package com.sonyericsson.cs.logging;

/**
 * Native logger. C++ natives cannot serve errorcodes anyway, so they don't
 * need to be specified.
 */
public class NativeLogger {

    private LoggerInterface aLogger = null;

    /**
     * Creates a NativeLogger with the specified class/logger name.
     *
     * @param pLoggerName The name for this logger to be shown in the log file
     */
    public NativeLogger(String pLoggerName) {
        // A null name falls back to the NativeLogger class name.
        if (pLoggerName != null) {
            aLogger = LoggingHandler.createLogger(pLoggerName);
        } else {
            aLogger = LoggingHandler.createLogger(getClass().getName());
        }
    }

    /**
     * Logs at trace level.
     *
     * @param pMessage String to log
     */
    public void trace(String pMessage) {
        aLogger.trace(pMessage);
    }

    /**
     * Logs at debug level.
     *
     * @param pMessage String to log
     */
    public void debug(String pMessage) {
        aLogger.debug(pMessage);
    }

    /**
     * Logs at info level.
     *
     * @param pMessage String to log
     */
    public void info(String pMessage) {
        aLogger.info(pMessage);
    }

    /**
     * Logs at warn level.
     *
     * @param pMessage String to log
     * @param pThrowable Throwable to log
     */
    public void warn(String pMessage, Throwable pThrowable) {
        aLogger.warn(pMessage, pThrowable);
    }

    /**
     * Logs at error level.
     *
     * @param pMessage String to log
     * @param pThrowable Throwable to log
     */
    public void error(String pMessage, Throwable pThrowable) {
        aLogger.error(pMessage, pThrowable);
    }

    /**
     * Logs at fatal level.
     *
     * @param pMessage String to log
     * @param pThrowable Throwable to log
     */
    public void fatal(String pMessage, Throwable pThrowable) {
        // LoggerInterface has no fatal level. Fatal entries are therefore logged at error level
        // with a "FATAL: " prefix, and level filters treat them as errors.
        aLogger.error("FATAL: " + pMessage, pThrowable);
    }
}
