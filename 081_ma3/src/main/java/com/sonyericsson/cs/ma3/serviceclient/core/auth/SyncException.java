package com.sonyericsson.cs.ma3.serviceclient.core.auth;

/**
 * Indicates that the user's account must be synchronized before a login (login result -5).
 */
public class SyncException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the description of the failure
     */
    public SyncException(final String message) {
        super(message);
    }
}
