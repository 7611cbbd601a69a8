package com.sonyericsson.cs.ma3.serviceclient.core.user;

/**
 * The session of the client's user.
 */
public interface UserSession {

    /**
     * Makes the user the client's user.
     *
     * @param userName the user's name
     * @throws UserSessionException if the user can't be stored
     */
    void storeUser(String userName) throws UserSessionException;
}
