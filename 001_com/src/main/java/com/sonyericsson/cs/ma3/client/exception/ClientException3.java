package com.sonyericsson.cs.ma3.client.exception;

/**
 * A failed exchange with the server, with the client's error code
 * (-101 communication error, -104 session key refused, -106 authentication refused, ...).
 */
public class ClientException3 extends com.sonyericsson.cs.ma3.client.errors.ClientException {

    /** Serial ID */
    private static final long serialVersionUID = 1L;
    /** The client's error code */
    private final int errorCode;

    public ClientException3() {
        this(null, 0);
    }

    public ClientException3(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    /** Returns the client's error code */
    public int getErrorCode() {
        return errorCode;
    }
}
