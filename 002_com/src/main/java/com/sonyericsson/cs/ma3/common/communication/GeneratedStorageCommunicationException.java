package com.sonyericsson.cs.ma3.common.communication;

/**
 * This class represents an exception that can be thrown when communicating with the generated storage.
 */
public class GeneratedStorageCommunicationException extends Exception {

    private static final long serialVersionUID = 1L;

    public GeneratedStorageCommunicationException(final String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause, so callers can inspect it.
     */
    public GeneratedStorageCommunicationException(final String message, final Throwable e) {
        super(message, e);
    }

}
