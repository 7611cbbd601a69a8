package com.sonyericsson.cs.ma3.errors;

/**
 * Exception for transfer layer connection timeouts. Inherits from CodedException.
 */
public class TimeoutException extends CodedException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * @param message Message
     * @param code Code
     */
    public TimeoutException(final String message, final int code) {
        super(message, code);
    }

}
