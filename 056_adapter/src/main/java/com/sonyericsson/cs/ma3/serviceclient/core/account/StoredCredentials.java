package com.sonyericsson.cs.ma3.serviceclient.core.account;

/**
 * The credentials of an account as the client stored them at its last login.
 */
public interface StoredCredentials {

    /**
     * @return the account's e-mail address
     */
    String getEmail();

    /**
     * @return the account's password
     */
    String getPassword();
}
