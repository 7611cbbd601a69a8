package com.sonyericsson.cs.ma3.errors;

/**
 * Exception for transfer layer protocol errors. Inherits from CodedException.
 */
public class ProtocolException extends CodedException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * @param message Explanation of exception
     * @param code Error code
     */
    public ProtocolException(final String message, final int code) {
        super(message, code);
    }

}
