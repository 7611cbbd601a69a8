package com.sonyericsson.cs.ma3.serviceclient.core.communication.errors;

/**
 * The server could not be asked for the data a user's registration needs.
 */
public class AccessorException extends Exception {

    private static final long serialVersionUID = 1L;

    public AccessorException(final String message) {
        super(message);
    }

    public AccessorException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
