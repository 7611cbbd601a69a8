package com.sonyericsson.cs.ma3.serviceclient.core.exceptions;

import com.sonyericsson.cs.ma3.core.login.LoginException;

/**
 * Indicates that a login failed because the user has no login attempts left.
 */
public class MaxAttemptsReachedException extends LoginException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the description of the failure
     */
    public MaxAttemptsReachedException(final String message) {
        super(message);
    }
}
