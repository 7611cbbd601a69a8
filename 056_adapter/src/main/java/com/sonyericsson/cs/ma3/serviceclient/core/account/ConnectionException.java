package com.sonyericsson.cs.ma3.serviceclient.core.account;

/**
 * The server that authenticates the account could not be reached.
 */
public class ConnectionException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConnectionException(final String message) {
        super(message);
    }
}
