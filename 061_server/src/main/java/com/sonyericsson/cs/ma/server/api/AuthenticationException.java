package com.sonyericsson.cs.ma.server.api;

/**
 * Authentication failed
 *
 */
public class AuthenticationException extends Exception {

    /**
     * Exception is Serializable; the fixed ID keeps serialized instances compatible across
     * recompiles.
     */
    private static final long serialVersionUID = 1L;

    /**
     * @param message the exception message
     * @param cause the exception that caused this to be thrown
     */
    public AuthenticationException(final String message, final Throwable cause) {
        // Keeps the underlying failure as the cause.
        super(message, cause);
    }

    /**
     * @param message the exception message
     */
    public AuthenticationException(final String message) {
        super(message);
    }

}
