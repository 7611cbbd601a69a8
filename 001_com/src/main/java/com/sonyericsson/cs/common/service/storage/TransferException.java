package com.sonyericsson.cs.common.service.storage;

/**
 * Thrown when a transfer to the storage side fails.
 */
public class TransferException extends Exception {
    private static final long serialVersionUID = 1L;

    public TransferException(final String message) {
        super(message);
    }

    public TransferException(final Throwable cause) {
        super(cause);
    }
}
