package com.sonyericsson.cs.logging.log4jExtension;

/**
 * The logging set-up that {@link com.sonyericsson.cs.logging.LogManager#configure(LogConfiguration)}
 * applies: the log preferences, as LoggingHandler reads them.
 */
public final class LogConfiguration {

    private static final LogConfiguration DEFAULT = new LogConfiguration();

    private LogConfiguration() {
    }

    /**
     * @return the set-up from the log preferences
     */
    public static LogConfiguration getDefault() {
        return DEFAULT;
    }
}
