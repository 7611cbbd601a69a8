package com.sonyericsson.cs.ma3.serviceclient.core.exceptions;

import com.sonyericsson.cs.ma3.core.login.LoginException;

/**
 * Indicates that a login failed because the user account has been deleted.
 */
public class UserDeletedException extends LoginException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the description of the failure
     */
    public UserDeletedException(final String message) {
        super(message);
    }
}
