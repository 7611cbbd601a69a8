package com.sonyericsson.cs.ma.fc.core.api;

import com.sonyericsson.cs.ma.fc.core.account.AccountIdentity;

/**
 * Thrown when the server can not be reached and the user was logged in offline,
 * against the stored password hash.
 */
public class OfflineLoginException extends LoginException {

    private static final long serialVersionUID = 1L;

    private final AccountIdentity accountIdentity;

    public OfflineLoginException(String message, AccountIdentity accountIdentity, Throwable cause) {
        super(message, cause);
        this.accountIdentity = accountIdentity;
    }

}
