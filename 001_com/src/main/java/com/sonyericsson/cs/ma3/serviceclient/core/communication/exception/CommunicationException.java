package com.sonyericsson.cs.ma3.serviceclient.core.communication.exception;

/**
 * Thrown when the server refuses the client's login (the session ended on the server side).
 */
public class CommunicationException extends Exception {
    private static final long serialVersionUID = 1L;

    public CommunicationException() {
        super();
    }

    public CommunicationException(final String message) {
        super(message);
    }
}
