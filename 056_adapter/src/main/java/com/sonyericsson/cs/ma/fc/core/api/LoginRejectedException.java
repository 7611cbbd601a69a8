package com.sonyericsson.cs.ma.fc.core.api;

/**
 * Thrown when the server rejects the account or its credentials.
 */
public class LoginRejectedException extends LoginException {

    private static final long serialVersionUID = 1L;

    public LoginRejectedException(String message, Throwable cause) {
        super(message, cause);
    }

}
