package com.sonyericsson.cs.logging;

import java.util.Optional;

import org.apache.logging.log4j.core.appender.AbstractOutputStreamAppender;
import org.apache.logging.log4j.core.appender.OutputStreamManager;
import org.apache.logging.log4j.core.appender.rolling.RollingFileManager;
import org.apache.logging.log4j.core.config.Configuration;

/**
 * Encapsulates the log4j2 rolling appender. Note that appenders are
 * immutable and that one must call
 * {@link #replaceWithUsernameAppender(Optional, Configuration)} in order to create a new appender that has
 * a correct filename pattern.
 */
public interface EmmaFileAppender {

    /**
     * Suffix for the startup appender.
     */
    static final String STARTUP = "startup";

    /**
     * Creates a new appender with the same properties as this appender, but with a log filename pattern
     * with the username included.<br>
     * <p>
     * Note that this appender is not modified in any way. Also note that the returned appender is not
     * registered with the log4j context nor the configuration.
     * </p>
     * <p>
     * Rollover should be run before this method is called in order to have the current file
     * in a correct state.
     * </p>
     *
     * @param pUserName the new username to replace the username suffix, or the
     * absent optional in order to remove the username
     * @param pConfig the configuration that should be bound to the new file appender
     * @return an appender with the username pattern inserted into the filename pattern
     * @throws Exception if the new appender cannot be created
     */
    EmmaFileAppender replaceWithUsernameAppender(Optional<String> pUserName, Configuration pConfig) throws Exception;

    /**
     * Returns the log4j2 appender that should be added to the configuration.
     *
     * @return the appender
     */
    @SuppressWarnings("rawtypes")
    AbstractOutputStreamAppender<? extends OutputStreamManager> getOutputStreamAppender();

    /**
     * Gets the filename of the log file.
     *
     * @return the filename
     */
    String getFileName();

    /**
     * Gets the suffix of the log file to which logs are currently written.
     *
     * @return the suffix, applicable suffixes can be found as constants in {@link EmmaFileAppender}
     */
    Optional<String> getSuffix();

    /**
     * Gets the rolling file manager. It holds many of the implementation details of the rolling file appender.
     *
     * @return the rolling file manager that this appender is using to write files
     */
    RollingFileManager getRollingFileManager();

    /**
     * Removes any log file currently written to by this appender.
     * Backup log files matching the pattern of this appenders logfiles are considered log files.
     */
    void removeLogFiles();
}
