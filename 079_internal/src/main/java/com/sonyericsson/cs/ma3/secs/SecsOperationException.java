package com.sonyericsson.cs.ma3.secs;

/**
 * A call of the native security library failed.
 */
public class SecsOperationException extends SecsException {

    private static final long serialVersionUID = 1L;

    public SecsOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
