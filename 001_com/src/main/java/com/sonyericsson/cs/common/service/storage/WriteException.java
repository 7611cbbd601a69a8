package com.sonyericsson.cs.common.service.storage;

/**
 * Thrown when data can not be written to the storage side.
 */
public class WriteException extends Exception {
    private static final long serialVersionUID = 1L;

    public WriteException(final String message) {
        super(message);
    }
}
