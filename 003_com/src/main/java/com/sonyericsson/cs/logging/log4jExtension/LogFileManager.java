package com.sonyericsson.cs.logging.log4jExtension;

import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.File;

/**
 * The files that the application logs to.
 */
public final class LogFileManager {

    private LogFileManager() {
    }

    /**
     * @return the folder of the log files, as LoggingHandler set it up
     */
    public static String getLogFileLocation() {
        return System.getProperty("logBaseDir") + File.separator + System.getProperty("logDirName");
    }

    /**
     * Moves logging from the startup file to the regular one, once the application has started.
     */
    public static void activate() {
        LoggingHandler.applicationStarted();
    }
}
