package com.sonyericsson.cs.ma3.serviceclient.core.communication.exception;

/**
 * Thrown when the server refuses the client's login (the session ended on the server side). Unchecked: the
 * request sender lets it pass though it declares neither it nor a supertype, and callers catch it after ClientException3.
 */
public class CommunicationException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public CommunicationException() {
        super();
    }

    public CommunicationException(final String message) {
        super(message);
    }
}
