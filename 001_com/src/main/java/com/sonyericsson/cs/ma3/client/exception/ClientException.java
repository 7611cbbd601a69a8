package com.sonyericsson.cs.ma3.client.exception;

/**
 * A failure of the client: a file, a script or an exchange with the server that could not be handled.
 */
public class ClientException extends Exception {

    /** Serial ID */
    private static final long serialVersionUID = 1L;

    public ClientException() {
        super();
    }

    public ClientException(String message) {
        super(message);
    }
}
