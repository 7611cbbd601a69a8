package com.sonyericsson.cs.ma3.serviceclient.core.exceptions;

import com.sonyericsson.cs.ma3.core.login.LoginException;

/**
 * Indicates that a login failed because the user is blacklisted.
 */
public class UserBlacklistedException extends LoginException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the description of the failure
     */
    public UserBlacklistedException(final String message) {
        super(message);
    }
}
