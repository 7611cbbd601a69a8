package com.sonyericsson.cs.ma3.serviceclient.core.account;

/**
 * The server refused the account request.
 */
public class AccountRequestException extends Exception {

    private static final long serialVersionUID = 1L;

    public AccountRequestException(final String message) {
        super(message);
    }
}
