package com.sonyericsson.cs.ma3.serviceclient.core.exceptions;

import com.sonyericsson.cs.ma3.core.login.LoginException;

/**
 * Indicates that a login failed because the password has expired and a new one must be set.
 */
public class PasswordExpiredException extends LoginException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the description of the failure
     */
    public PasswordExpiredException(final String message) {
        super(message);
    }
}
