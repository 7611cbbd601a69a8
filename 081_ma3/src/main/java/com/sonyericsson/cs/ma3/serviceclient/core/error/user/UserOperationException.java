package com.sonyericsson.cs.ma3.serviceclient.core.error.user;

/**
 * An operation of the user that the service client refuses, with the reason told to the user.
 */
public class UserOperationException extends Exception {

    private static final long serialVersionUID = 1L;

    public UserOperationException(final String message) {
        super(message);
    }

    public UserOperationException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
