package com.sonyericsson.cs.ma3.serviceclient.core.account;

/**
 * The account is in a state that does not allow a login (such as blocked or deleted).
 */
public class AccountStateException extends Exception {

    private static final long serialVersionUID = 1L;

    public AccountStateException(final String message) {
        super(message);
    }
}
