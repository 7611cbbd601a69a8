package com.sonyericsson.cs.ma3.serviceclient.core.communication.exception;

/**
 * Thrown when a request can not be exchanged with the server. Unchecked: callers that declare only ClientException3
 * (or other exceptions) let it pass, and others catch it after ClientException3, which only an unchecked exception allows.
 */
public class CommunicationException3 extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public CommunicationException3(final String message) {
        super(message);
    }

    public CommunicationException3(final String message, final Throwable cause) {
        super(message, cause);
    }
}
