package com.sonyericsson.cs.ma3.client.exception;

/**
 * A failure of the client: a file, a script or an exchange with the server that could not be handled.
 * It is one of the client's exceptions ({@link com.sonyericsson.cs.ma3.client.errors.ClientException}, the name the
 * request tasks and the authentication manager catch).
 */
public class ClientException extends com.sonyericsson.cs.ma3.client.errors.ClientException {

    /** Serial ID */
    private static final long serialVersionUID = 1L;

    public ClientException() {
        super(null);
    }

    public ClientException(String message) {
        super(message);
    }
}
