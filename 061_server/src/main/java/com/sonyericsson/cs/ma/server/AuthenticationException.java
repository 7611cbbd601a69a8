package com.sonyericsson.cs.ma.server;

/**
 * Exception class for authentication related errors.
 */
public class AuthenticationException extends Exception {
    /**
     * Fixed so that serialized instances stay readable after rebuilds. Changing it breaks
     * deserialization of exceptions serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Initializes the Exception with the given message and cause.
     *
     * @param pMessage the exception message.
     * @param pCause the exception cause.
     */
    public AuthenticationException(final String pMessage, final Throwable pCause) {
        // The cause stays reachable through getCause, which keeps the underlying failure.
        super(pMessage, pCause);
    }

    /**
     * Initializes the Exception with the given message.
     *
     * @param pMessage the exception message.
     */
    public AuthenticationException(final String pMessage) {
        super(pMessage);
    }

}
