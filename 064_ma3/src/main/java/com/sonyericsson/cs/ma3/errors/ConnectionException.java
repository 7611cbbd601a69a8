package com.sonyericsson.cs.ma3.errors;

/**
 * Exception for transfer layer connection errors. Inherits from CodedException.
 */
public class ConnectionException extends CodedException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * @param message Explanation of exception
     * @param code Code
     */
    public ConnectionException(final String message, final int code) {
        super(message, code);
    }

}
