package com.sonyericsson.cs.ma3.common.communication.common;

/**
 * The answer of the server when a request failed: an error code (the server and database error
 * codes of ClientServerConstants) and a message.
 */
public class ErrorResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private final int aErrorCode;

    private final String aMessage;

    public ErrorResponse(int errorCode, String message) {
        aErrorCode = errorCode;
        aMessage = message;
    }

    public int getErrorCode() {
        return aErrorCode;
    }

    public String getMessage() {
        return aMessage;
    }
}
