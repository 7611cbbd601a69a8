package com.sonyericsson.cs.ma3.serviceclient.core.communication.exception;

/**
 * Thrown when a request can not be exchanged with the server.
 */
public class CommunicationException3 extends Exception {
    private static final long serialVersionUID = 1L;

    public CommunicationException3(final String message) {
        super(message);
    }

    public CommunicationException3(final String message, final Throwable cause) {
        super(message, cause);
    }
}
