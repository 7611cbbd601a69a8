package com.sonyericsson.cs.ma3.core.login;

/**
 * Interface for guest login.
 */
public interface GuestLoginContext extends SessionContext {

    /**
     * Check to see if the server allows guest account.
     *
     * @return <code>true</code> if it is possible to log in using a guest account, <code>false</code> otherwise.
     */
    boolean isGuestAllowed();

    /**
     * Logs in as guest and returns the guest user name.
     *
     * @return The guest user name.
     *
     * @throws LoginException
     *             If the login fails.
     */
    String getGuestUser() throws LoginException;

}
