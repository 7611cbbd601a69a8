package com.sonyericsson.cs.ma3.serviceclient.core.exceptions;

/**
 * Indicates that a new password could not be set.
 */
public class PasswordChangeException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the description of the failure
     */
    public PasswordChangeException(final String message) {
        super(message);
    }
}
