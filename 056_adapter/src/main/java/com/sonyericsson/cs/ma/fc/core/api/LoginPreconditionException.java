package com.sonyericsson.cs.ma.fc.core.api;

/**
 * Thrown when a login can not be tried: a malformed e-mail address, or no active session.
 */
public class LoginPreconditionException extends Exception {

    private static final long serialVersionUID = 1L;

    public LoginPreconditionException(String message) {
        super(message);
    }

}
