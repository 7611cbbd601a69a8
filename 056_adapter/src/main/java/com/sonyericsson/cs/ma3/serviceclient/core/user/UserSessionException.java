package com.sonyericsson.cs.ma3.serviceclient.core.user;

/**
 * The user of a {@link UserSession} could not be stored.
 */
public class UserSessionException extends Exception {

    private static final long serialVersionUID = 1L;

    public UserSessionException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
