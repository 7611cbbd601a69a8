package com.sonyericsson.cs.ma3.serviceclient.auth;

/**
 * The user name and password that a user logs in with.
 */
public class UserCredentials {

    public final String username;

    public final char[] password;

    /**
     * @param username the user name
     * @param password the password
     */
    public UserCredentials(final String username, final char[] password) {
        this.username = username;
        this.password = password;
    }
}
