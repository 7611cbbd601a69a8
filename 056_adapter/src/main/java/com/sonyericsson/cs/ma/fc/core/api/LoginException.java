package com.sonyericsson.cs.ma.fc.core.api;

/**
 * Thrown when a user can not be logged in.
 */
public class LoginException extends Exception {

    private static final long serialVersionUID = 1L;

    public LoginException(String message) {
        super(message);
    }

    public LoginException(String message, Throwable cause) {
        super(message, cause);
    }

}
