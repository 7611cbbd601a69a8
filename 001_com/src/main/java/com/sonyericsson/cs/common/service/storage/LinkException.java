package com.sonyericsson.cs.common.service.storage;

/**
 * Thrown when the link to the storage side fails.
 */
public class LinkException extends Exception {
    private static final long serialVersionUID = 1L;

    public LinkException(final String message) {
        super(message);
    }
}
