package com.sonyericsson.cs.ma3.serviceclient.core.exceptions;

import com.sonyericsson.cs.ma3.core.login.LoginException;

/**
 * Indicates that a login failed because the user name or the password is wrong.
 */
public class IncorrectCredentialsException extends LoginException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the description of the failure
     */
    public IncorrectCredentialsException(final String message) {
        super(message);
    }
}
