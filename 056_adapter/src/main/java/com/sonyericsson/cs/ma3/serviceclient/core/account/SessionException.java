package com.sonyericsson.cs.ma3.serviceclient.core.account;

/**
 * The account's session could not be activated or resumed.
 */
public class SessionException extends Exception {

    private static final long serialVersionUID = 1L;

    public SessionException(final String message) {
        super(message);
    }
}
