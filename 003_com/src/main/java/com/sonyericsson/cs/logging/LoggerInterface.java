package com.sonyericsson.cs.logging;

import com.sonyericsson.cs.logging.support.Loggable;

import java.util.Optional;

/**
 * Wrapper for Slf4J Logger. Loglevel should be current at the time of calling and will not be updated if log level
 * changes for current class or package.
 *
 */
public interface LoggerInterface {

    /**
     * Wrapper for Slf4J isTraceEnabled() method.
     *
     * @return true if TRACE logging is enabled
     */
    boolean isTraceEnabled();

    /**
     * Wrapper for Slf4J isDebugEnabled() method.
     *
     * @return true if DEBUG logging is enabled
     */
    boolean isDebugEnabled();

    /**
     * Wrapper for Slf4J isInfoEnabled() method.
     *
     * @return true if INFO logging is enabled
     */
    boolean isInfoEnabled();

    /**
     * Wrapper for Slf4J trace(String) method.
     *
     * @param pMessage The message string
     */
    void trace(String pMessage);

    /**
     * Wrapper for Slf4J trace(Throwable) method.
     *
     * @param pThrowable Target {@link Throwable}
     */
    void trace(Throwable pThrowable);

    /**
     * Wrapper for Slf4J trace(String, Throwable) method.
     *
     * @param pMessage Message string
     * @param pThrowable Target throwable
     */
    void trace(String pMessage, Throwable pThrowable);

    /**
     * Wrapper for Slf4J debug(String) method.
     *
     * @param pMessage The message string
     */
    void debug(String pMessage);

    /**
     * Wrapper for Slf4J info(String) method.
     *
     * @param pMessage The message string
     */
    void info(String pMessage);

    /**
     * Wrapper for Slf4J warn(String) method.
     *
     * @param pErrorCode
     *            The error code
     * @param pMessage
     *            The message string
     */
    void warn(ErrorCode pErrorCode, String pMessage);

    /**
     * Wrapper for Slf4J warn(String, Throwable) method.
     *
     * @param pErrorCode
     *            The error code
     * @param pMessage The message string
     * @param pThrowable The Throwable to log
     */
    void warn(ErrorCode pErrorCode, String pMessage, Throwable pThrowable);

    /**
     * Wrapper for Slf4J warn(String) method.
     *
     * @param pMessage The message string
     */
    void warn(String pMessage);

    /**
     * Logs a warning without an error code.
     *
     * @param pMessage The message string
     * @param pThrowable The Throwable to log
     */
    void warn(String pMessage, Throwable pThrowable);

    /**
     * Wrapper for Slf4J error(String) method.
     *
     * @param pErrorCode
     *            The error code
     * @param pMessage
     *            The message string
     */
    void error(ErrorCode pErrorCode, String pMessage);

    /**
     * Wrapper for Slf4J error(String,Throwable) method.
     *
     * @param pErrorCode
     *            The error code
     * @param pMessage The message string
     * @param pThrowable The Throwable to log
     */
    void error(ErrorCode pErrorCode, String pMessage, Throwable pThrowable);

    /**
     * Logs a fatal error; slf4j has no fatal level, so it is written as an error.
     *
     * @param pErrorCode The error code
     * @param pMessage The message string
     * @param pThrowable The Throwable to log
     */
    default void fatal(ErrorCode pErrorCode, String pMessage, Throwable pThrowable) {
        error(pErrorCode, pMessage, pThrowable);
    }

    /**
     * Tags the messages this logger writes later on the calling thread with the log context of the source
     * (a running script session). The loggers of this program write through slf4j, which keeps no tags, so by
     * default nothing is kept.
     *
     * @param pSource The source of the log context
     */
    default void setTagProvider(Loggable pSource) {
    }

    /**
     * Logs an error without an error code.
     *
     * @param pMessage The message string
     * @param pThrowable The Throwable to log
     */
    void error(String pMessage, Throwable pThrowable);

    /**
     * Logs an error without an error code.
     *
     * @param pMessage The message string
     */
    void error(String pMessage);

    /**
     * Forces immediate roll over of the log file.
     *
     * @return the filename of the new current log file
     */
    String rollover();

    /**
     * External indicator for severity.
     */
    enum EmmaMarker {

        /**
         * Devices disappearing or being removed from SWUP Core.
         * Useful for filtering out messages when viewing logs.
         */
        DEVICE_REMOVED
    };

    /**
     * debug() message with marker.
     *
     * @param pMarker The marker indicator for severity
     * @param pMessage Message string
     */
    void debug(EmmaMarker pMarker, String pMessage);

    /**
     * info() message with marker.
     *
     * @param pMarker The marker indicator for severity
     * @param pMessage Message string
     */
    void info(EmmaMarker pMarker, String pMessage);

    /**
     * error() message with marker.
     *
     * @param pMarker The marker indicator for severity
     * @param pMessage Message string
     */
    void error(EmmaMarker pMarker, String pMessage);

    /**
     * warn() message with marker.
     *
     * @param pMarker The marker indicator for severity
     * @param pMessage Message string
     */
    void warn(EmmaMarker pMarker, String pMessage);

    /**
     * debug() message with argument.
     *
     * @param pMessage Message string
     * @param pArg Some argument
     * @see Slf4J debug
     */
    void debug(String pMessage, Object pArg);

    /**
     * debug() message with two arguments.
     * @param pMessage Message string
     * @param pArg1 Argument for message string
     * @param pArg2 Argument for message string
     * @see Slf4J debug
     */
    void debug(String pMessage, Object pArg1, Object pArg2);

    /**
     * Wrapper for Slf4J debug(String) method.
     *
     * @param pMessage The message string containing <code>{}</code> to be replaced by argument(s)
     * @param pArgs Arguments for substitution
     */
    void debug(String pMessage, Object ... pArgs);

    /**
     * Logs a debug message with an exception.
     *
     * @param pMessage String to log
     * @param pThrowable Throwable to log
     */
    void debug(String pMessage, Throwable pThrowable);

    /**
     * Logs an info message with a single substitution.
     *
     * @param pMessage String to log
     * @param pArg Argument for message string
     */
    void info(String pMessage, Object pArg);

    /**
     * Logs an info message with two substitutions.
     *
     * @param pMessage The message string
     * @param pArg1 Argument for message string
     * @param pArg2 Argument for message string
     */
    void info(String pMessage, Object pArg1, Object pArg2);

    /**
     * Logs an info message with multiple substitutions.
     *
     * @param pMessage The message string
     * @param pArgs Arguments for message string
     */
    void info(String pMessage, Object ... pArgs);

    /**
     * Logs an info message with an exception.
     *
     * @param pMessage String to log
     * @param pThrowable Throwable to log
     */
    void info(String pMessage, Throwable pThrowable);

    /**
     * Logs a warning message and an {@link ErrorCode} with a single substitution.
     *
     * @param pErrorCode the error code
     * @param pMessage The warning string
     * @param pArg Argument for message string
     */
    void warn(ErrorCode pErrorCode, String pMessage, Object pArg);

    /**
     * Logs a warning message and an {@link ErrorCode} with a two substitutions.
     *
     * @param pErrorCode the error code
     * @param pMessage The warning string
     * @param pArg1 Argument for message string
     * @param pArg2 Argument for message string
     */
    void warn(ErrorCode pErrorCode, String pMessage, Object pArg1, Object pArg2);

    /**
     * Logs a warning message and an {@link ErrorCode} with multiple substitutions.
     *
     * @param pErrorCode the error code
     * @param pMessage The warning string
     * @param pArgs Arguments for message string
     */
    void warn(ErrorCode pErrorCode, String pMessage, Object ... pArgs);

    /**
     * Logs a error message and an {@link ErrorCode} with a single substitution.
     *
     * @param pErrorCode the error code
     * @param pMessage The error string
     * @param pArg Argument for message string
     */
    void error(ErrorCode pErrorCode, String pMessage, Object pArg);

    /**
     * Logs a error message and an {@link ErrorCode} with two substitutions.
     *
     * @param pErrorCode the error code
     * @param pMessage The error string
     * @param pArg1 Argument for message string
     * @param pArg2 Argument for message string
     */
    void error(ErrorCode pErrorCode, String pMessage, Object pArg1, Object pArg2);

    /**
     * Logs a error message and an {@link ErrorCode} with multiple substitutions.
     *
     * @param pErrorCode the error code
     * @param pMessage The error string
     * @param pArgs Arguments for message string
     */
    void error(ErrorCode pErrorCode, String pMessage, Object... pArgs);

    /**
     * Binds the logger to one of the sessions, i.e. make log
     * statements only associated to the given session and channel.
     * Log statements are phrased in format: '[SessionNbr@Channel] ...'
     *
     * @param pSessionWithChannel String on format SessionNbr@Channel (1@serviceclient)
     */
    void bindToSession(String pSessionWithChannel);

    /**
     * Gets the currently bound session as a string if it exists.
     *
     * @return The currently bound session as string
     */
    Optional<String> getSession();

    /**
     * Reports the bound session exit state.
     * Log entry marked as a warning containing session bind.
     *
     * @param pExitState The exit state of the current session
     */
    void reportSessionExitState(String pExitState);

    /**
     * Removes all session binds to this logger.
     */
    void removeSessionBindings();

    /**
     * Binds this logger to all existing sessions.
     */
    void bindToAllSessions();
}
