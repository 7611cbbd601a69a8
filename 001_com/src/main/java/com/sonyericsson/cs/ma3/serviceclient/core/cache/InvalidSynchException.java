package com.sonyericsson.cs.ma3.serviceclient.core.cache;

/**
 * Thrown when a cached data file entry does not match what the synchronisation expects.
 */
public class InvalidSynchException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidSynchException(final String message) {
        super(message);
    }
}
