package com.sonyericsson.cs.ma3.serviceclient.core.account;

/**
 * The account's keys or password hash could not be computed.
 */
public class CryptoException extends Exception {

    private static final long serialVersionUID = 1L;

    public CryptoException(final String message) {
        super(message);
    }
}
