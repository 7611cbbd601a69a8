/*
 * Base checked exception of the SECS service; it keeps a message and the cause.
 */
package com.sonyericsson.cs.ma3.secs;

/**
 * The SECS service failed.
 */
public class SecsException extends Exception {

    private static final long serialVersionUID = 1L;

    public SecsException(String message, Throwable cause) {
        super(message, cause);
    }
}
