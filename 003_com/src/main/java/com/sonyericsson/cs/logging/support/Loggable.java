package com.sonyericsson.cs.logging.support;

import com.sonyericsson.cs.logging.LogContext;

/**
 * Something that gives the log context its log messages are written with.
 */
public interface Loggable {

    /**
     * @return the context for log messages about this object
     */
    LogContext createLogContext();
}
