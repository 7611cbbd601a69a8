package com.sonyericsson.cs.logging;

import com.velnenor.cs.osgi.preferences.PreferenceKey;

/**
 * This class holds keys and defaults for log preferences.
 *
 */
public final class LogPreferences {

    /** Base qualifier. */
    private static final String QUALIFIER = "logging";

    /**
     * The log level used at startup.
     */
    public static final PreferenceKey<String> LOG_LEVEL_AT_STARTUP = new PreferenceKey<String>(
            QUALIFIER, "startup.log.level", "DEBUG", PreferenceKey.ScopeType.DEFAULT);

    /** FXTool log level setting. */
    public static final PreferenceKey<String> FXTOOL_LOG_LEVEL = new PreferenceKey<String>(QUALIFIER,
            "fxtool.log.level", "WRN", PreferenceKey.ScopeType.DEFAULT);

    /** base name of log file. */
    public static final PreferenceKey<String> LOG_FILE_NAME = new PreferenceKey<String>(QUALIFIER,
            "log.file.name", "serviceclient", PreferenceKey.ScopeType.DEFAULT);

    /** number of days to keep log files. */
    public static final PreferenceKey<Integer> LOG_FILE_STORAGE_DAYS = new PreferenceKey<Integer>(QUALIFIER,
            "file.storage.days", 60, PreferenceKey.ScopeType.DEFAULT);

    /** logging to console. */
    public static final PreferenceKey<Boolean> LOG_TO_CONSOLE = new PreferenceKey<Boolean>(QUALIFIER,
            "console.logging", false, PreferenceKey.ScopeType.DEFAULT);

    /**
     * Whether the log data is secured.
     */
    public static final PreferenceKey<Boolean> LOG_SECURED = new PreferenceKey<Boolean>(QUALIFIER,
            "secured", true, PreferenceKey.ScopeType.DEFAULT);

    /**
     * Possibility to output a decrypted html log file next to the encrypted log file.
     */
    public static final PreferenceKey<Boolean> LOG_CREATE_DEBUG_HTML = new PreferenceKey<Boolean>(QUALIFIER,
            "create.debug.html", false, PreferenceKey.ScopeType.DEFAULT);

    /**
     * Holds constants only. These keys are read once in LoggingHandler.init, on the first
     * createLogger call, and copied into system properties for the log4j2 configuration. Later
     * preference changes do not affect the running logger.
     */
    private LogPreferences() {
    }
}
