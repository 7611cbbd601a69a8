package com.sonyericsson.cs.ma.server;

/**
 * Exception class for errors where entities are not found.
 */
public class EntityNotFoundException extends Exception {
    /**
     * Fixed so that serialized instances stay readable after rebuilds. Changing it breaks
     * deserialization of older data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Initializes the Exception with the given message and cause.
     *
     * @param pMessage the exception message.
     * @param pCause the exception cause.
     */
    public EntityNotFoundException(final String pMessage, final Throwable pCause) {
        // The cause and its stack trace stay reachable through getCause.
        super(pMessage, pCause);
    }

    /**
     * Initializes the Exception with the given message.
     *
     * @param pMessage the exception message.
     */
    public EntityNotFoundException(final String pMessage) {
        super(pMessage);
    }

}
