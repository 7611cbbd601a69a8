package com.sonyericsson.cs.ma3.serviceclient.core.exceptions;

import com.sonyericsson.cs.ma3.core.login.LoginException;

/**
 * Indicates that a login failed because the server could not be reached.
 */
public class ConnectionException extends LoginException {

    private static final long serialVersionUID = 1L;

    private final int reason;

    /**
     * @param message the description of the failure
     * @param reason why the server could not be used (1: no server and no stored service card)
     */
    public ConnectionException(final String message, final int reason) {
        super(message);
        this.reason = reason;
    }

    /**
     * @return why the server could not be used
     */
    public int getReason() {
        return reason;
    }
}
