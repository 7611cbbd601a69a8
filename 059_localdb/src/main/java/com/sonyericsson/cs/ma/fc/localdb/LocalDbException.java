package com.sonyericsson.cs.ma.fc.localdb;

/**
 * Thrown when the local database holds no usable data for a request, such as a script that
 * cannot be loaded.
 */
public class LocalDbException extends Exception {

    private static final long serialVersionUID = 1L;

    public LocalDbException(final String message) {
        super(message);
    }

    public LocalDbException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
