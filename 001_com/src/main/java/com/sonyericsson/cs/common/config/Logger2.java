package com.sonyericsson.cs.common.config;

public interface Logger2 {

    public void logVerbose(String tag);
    public void logVerbose(String tag, TagSet tagData);
    public void logVerbose(String tag, TagProvider tagDataProvider);

    public void logDebug(String tag);
    public void logDebug(String tag, TagSet tagData);
    public void logDebug(String tag, TagProvider tagDataProvider);

    public void logError(String tag);
    public void logError(String tag, TagSet tagData);
    public void logError(String tag, TagProvider tagDataProvider);

    public void logVerbose(EventCode code, String tag);
    public void logVerbose(EventCode code, String tag, TagSet tagData);
    public void logVerbose(EventCode code, String tag, TagProvider tagDataProvider);
    public void logVerbose(EventCode code, String tag, Throwable e);
    public void logVerbose(EventCode code, String tag, Throwable e, TagSet tagData);
    public void logVerbose(EventCode code, String tag, Throwable e, TagProvider tagDataProvider);

    public void logDebug(EventCode code, String tag);
    public void logDebug(EventCode code, String tag, TagSet tagData);
    public void logDebug(EventCode code, String tag, TagProvider tagDataProvider);
    public void logDebug(EventCode code, String tag, Throwable e);
    public void logDebug(EventCode code, String tag, Throwable e, TagSet tagData);
    public void logDebug(EventCode code, String tag, Throwable e, TagProvider tagDataProvider);

    public void logError(EventCode code, String tag);
    public void logError(EventCode code, String tag, TagSet tagData);
    public void logError(EventCode code, String tag, TagProvider tagDataProvider);
    public void logError(EventCode code, String tag, Throwable e);
    public void logError(EventCode code, String tag, Throwable e,TagSet tagData);
    public void logError(EventCode code, String tag, Throwable e,TagProvider tagDataProvider);

    // The level names that callers use, handed on to the forms above at the same log4j level
    // (logVerbose with a code writes WARN, logDebug with a code ERROR; logError without a code INFO).

    /** An error: logDebug with its code. */
    default void error(EventCode code, String tag) {
        logDebug(code, tag);
    }

    /** An error: logDebug with its code. */
    default void error(EventCode code, String tag, TagProvider tagDataProvider) {
        logDebug(code, tag, tagDataProvider);
    }

    /** An error with its cause: logDebug with its code. */
    default void error(EventCode code, String tag, Throwable e) {
        logDebug(code, tag, e);
    }

    /** An error with its cause: logDebug with its code. */
    default void error(EventCode code, String tag, Throwable e, TagProvider tagDataProvider) {
        logDebug(code, tag, e, tagDataProvider);
    }

    /** A failure with its cause: logDebug with its code. */
    default void logException(EventCode code, String tag, Throwable e) {
        logDebug(code, tag, e);
    }

    /** A failure with its cause: logDebug with its code. */
    default void logException(EventCode code, String tag, Throwable e, TagProvider tagDataProvider) {
        logDebug(code, tag, e, tagDataProvider);
    }

    /** A failure with its cause: logDebug with its code. */
    default void logDebugWithCause(EventCode code, String tag, Throwable e, TagProvider tagDataProvider) {
        logDebug(code, tag, e, tagDataProvider);
    }

    /** A fatal error: logged as an error (the levels have no fatal one). */
    default void fatal(EventCode code, String tag) {
        error(code, tag);
    }

    /** A warning: logVerbose with its code. */
    default void warn(EventCode code, String tag) {
        logVerbose(code, tag);
    }

    /** A warning: logVerbose with its code. */
    default void warn(EventCode code, String tag, TagProvider tagDataProvider) {
        logVerbose(code, tag, tagDataProvider);
    }

    /** A warning: logVerbose without a code. */
    default void warn(String tag) {
        logVerbose(tag);
    }

    /** A coded message: logVerbose with its code. */
    default void log(EventCode code, String tag) {
        logVerbose(code, tag);
    }

    /** A coded message: logVerbose with its code. */
    default void log(EventCode code, String tag, TagProvider tagDataProvider) {
        logVerbose(code, tag, tagDataProvider);
    }

    /** A message: logVerbose without a code. */
    default void log(String tag, TagSet tagData) {
        logVerbose(tag, tagData);
    }
    /** A coded message: logVerbose with its code. */
    default void logMessage(EventCode code, String tag) {
        logVerbose(code, tag);
    }

    /** A coded message: logVerbose with its code. */
    default void logEvent(EventCode code, String tag) {
        logVerbose(code, tag);
    }

    /** A coded message: logVerbose with its code. */
    default void logWithId(EventCode code, String tag) {
        logVerbose(code, tag);
    }

    /** Information: logError without a code. */
    default void info(String tag) {
        logError(tag);
    }

    /** Information: logError without a code. */
    default void info(String tag, TagProvider tagDataProvider) {
        logError(tag, tagDataProvider);
    }

    /** Debug output: logDebug without a code. */
    default void debug(String tag) {
        logDebug(tag);
    }

    /** Debug output: logDebug without a code. */
    default void debug(String tag, TagProvider tagDataProvider) {
        logDebug(tag, tagDataProvider);
    }

    /** Trace output: logVerbose without a code. */
    default void trace(String tag, TagProvider tagDataProvider) {
        logVerbose(tag, tagDataProvider);
    }
}
