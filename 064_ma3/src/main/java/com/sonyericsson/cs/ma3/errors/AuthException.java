package com.sonyericsson.cs.ma3.errors;

/**
 * Exception for transfer layer connection authentication failure.
 * Inherits from CodedException.
 */
public class AuthException extends CodedException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * @param message Explanation of exception
     * @param code Error code
     */
    public AuthException(final String message, final int code) {
        super(message, code);
    }

}
