package com.sonyericsson.cs.ma3.serviceclient.core.auth;

/**
 * The user name and password that the server returns for a user alias.
 */
public class CredentialHolder {

    private final String userName;

    private final char[] password;

    /**
     * @param userName the user name of the alias
     * @param password the password of the alias
     */
    public CredentialHolder(final String userName, final char[] password) {
        this.userName = userName;
        this.password = password;
    }
}
