package com.sonyericsson.cs.ma3.serviceclient.core.cache;

/**
 * Thrown when a script can not be read from or stored in the local script database.
 */
public class ScriptException extends Exception {
    private static final long serialVersionUID = 1L;

    public ScriptException(final String message) {
        super(message);
    }

    public ScriptException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
