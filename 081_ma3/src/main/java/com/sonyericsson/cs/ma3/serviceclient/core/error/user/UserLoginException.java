package com.sonyericsson.cs.ma3.serviceclient.core.error.user;

/**
 * The user's login, or the start after it, was refused.
 */
public class UserLoginException extends UserOperationException {

    private static final long serialVersionUID = 1L;

    public UserLoginException(final String message) {
        super(message);
    }

    public UserLoginException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
