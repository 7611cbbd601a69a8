package com.sonyericsson.cs.ma.core.exception;

/**
 * Thrown when data cannot be changed in the local storage.
 */
public class LocalStorageException extends Exception {

    private static final long serialVersionUID = 1L;

    public LocalStorageException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
