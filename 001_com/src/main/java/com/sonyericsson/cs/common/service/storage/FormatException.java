package com.sonyericsson.cs.common.service.storage;

/**
 * Thrown when stored or transferred data is not in the expected format.
 */
public class FormatException extends Exception {
    private static final long serialVersionUID = 1L;

    public FormatException(final String message) {
        super(message);
    }
}
