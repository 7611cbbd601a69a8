package com.sonyericsson.cs.ma3.serviceclient.core.storage;

/**
 * Stored data of the client (such as a user's stored credentials) could not be read or written.
 */
public class StorageException extends Exception {

    private static final long serialVersionUID = 1L;

    public StorageException(final String message) {
        super(message);
    }

    public StorageException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
