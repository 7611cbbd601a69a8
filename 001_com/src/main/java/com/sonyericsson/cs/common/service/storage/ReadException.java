package com.sonyericsson.cs.common.service.storage;

/**
 * Thrown when data can not be read from the storage side.
 */
public class ReadException extends Exception {
    private static final long serialVersionUID = 1L;

    public ReadException(final String message) {
        super(message);
    }
}
