package com.sonyericsson.cs.ma.fc.core.exception;

/**
 * Thrown when the services held in the local database can't be read or changed.
 */
public class LocalDataException extends Exception {

    private static final long serialVersionUID = 1L;

    public LocalDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
