package com.sonyericsson.cs.common.service.storage;

/**
 * Thrown when the storage side speaks another version of the protocol.
 */
public class VersionException extends Exception {
    private static final long serialVersionUID = 1L;

    public VersionException(final String message) {
        super(message);
    }
}
