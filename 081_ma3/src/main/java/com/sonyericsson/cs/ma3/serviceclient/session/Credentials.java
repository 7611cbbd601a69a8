package com.sonyericsson.cs.ma3.serviceclient.session;

/**
 * The user name and password a session asks the user for, and whether the user gave them.
 */
public class Credentials {

    /** The user gave the credentials. */
    public static final int STATUS_OK = 1;

    /** The user cancelled the request. */
    public static final int STATUS_CANCELLED = 2;

    public String userName;

    public char[] password;

    /** Whether the user typed the credentials (rather than their being stored). */
    public boolean userSupplied;

    /** {@link #STATUS_OK}, {@link #STATUS_CANCELLED}, or 0 while the user has not answered. */
    public int status;

    public Credentials(final String userName, final char[] password) {
        this.userName = userName;
        this.password = password;
    }
}
