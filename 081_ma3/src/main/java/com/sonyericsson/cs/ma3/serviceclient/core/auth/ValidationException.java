package com.sonyericsson.cs.ma3.serviceclient.core.auth;

/**
 * Indicates that the server does not know the user (login result -2).
 */
public class ValidationException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the description of the failure
     */
    public ValidationException(final String message) {
        super(message);
    }
}
