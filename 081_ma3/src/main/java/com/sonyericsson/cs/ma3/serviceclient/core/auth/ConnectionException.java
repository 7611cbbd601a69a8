package com.sonyericsson.cs.ma3.serviceclient.core.auth;

/**
 * Indicates that the server refused the login because the user's account was deleted (login result -3).
 */
public class ConnectionException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the description of the failure
     */
    public ConnectionException(final String message) {
        super(message);
    }
}
