package com.sonyericsson.cs.logging.context;

import com.sonyericsson.cs.logging.LogContext;

/**
 * Names of the values that a {@link LogContext} can hold.
 */
public enum LogContextKey {

    /** The stack depth of the running script. */
    DEPTH,

    /** The unique id of the running instance. */
    INSTANCE_ID;

    /**
     * Creates a context holding this key with the given value.
     *
     * @param pValue the value
     * @return the context
     */
    public LogContext with(String pValue) {
        return new LogContext(name(), pValue);
    }
}
