package com.sonyericsson.cs.common.service.storage;

/**
 * Thrown when a data stream to or from the storage side fails.
 */
public class StreamException extends Exception {
    private static final long serialVersionUID = 1L;

    public StreamException(final String message) {
        super(message);
    }

    public StreamException(final Throwable cause) {
        super(cause);
    }
}
