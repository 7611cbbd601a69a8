package com.sonyericsson.cs.ma.fc.core.account;

/**
 * The account a user is logged in with.
 */
public class AccountIdentity {

    private final String email;

    public AccountIdentity(String email) {
        this.email = email;
    }

}
