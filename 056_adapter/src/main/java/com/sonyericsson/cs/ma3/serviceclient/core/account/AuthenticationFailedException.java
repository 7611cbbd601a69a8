package com.sonyericsson.cs.ma3.serviceclient.core.account;

/**
 * The server did not accept the account's e-mail address and password.
 */
public class AuthenticationFailedException extends Exception {

    private static final long serialVersionUID = 1L;

    public AuthenticationFailedException(final String message) {
        super(message);
    }
}
