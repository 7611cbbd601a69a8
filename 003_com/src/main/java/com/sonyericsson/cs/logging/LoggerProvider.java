package com.sonyericsson.cs.logging;

/**
 * Hands out the {@link Logger} of a class, as {@link LoggerFactory} does.
 */
public final class LoggerProvider {

    private LoggerProvider() {
    }

    /**
     * Creates a logger named after the calling class.
     *
     * @return the logger
     */
    public static Logger getLogger() {
        return new Logger(LoggingHandler.createLogger(LoggerFactory.callerClassName()));
    }
}
