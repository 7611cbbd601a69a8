package com.sonyericsson.cs.ma3.serviceclient.core.user;

/**
 * Where the client keeps the name of its user.
 */
public interface UserStore {

    /**
     * @param userName the name of the client's user
     */
    void setUserName(String userName);
}
