package com.sonyericsson.cs.logging;

/**
 * Creates the {@link EventLogger} of a class.
 */
public final class EventLoggerFactory {

    private EventLoggerFactory() {
    }

    /**
     * Creates a logger named after the calling class.
     *
     * @return the logger
     */
    public static EventLogger getLogger() {
        return new EventLogger(LoggingHandler.createLogger(LoggerFactory.callerClassName()));
    }
}
