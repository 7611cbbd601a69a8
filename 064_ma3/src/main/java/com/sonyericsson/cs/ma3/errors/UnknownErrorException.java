package com.sonyericsson.cs.ma3.errors;

/**
 * Exception for unexpected/unknown errors. Inherits from CodedException.
 */
public class UnknownErrorException extends CodedException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * @param message Explanation of exception
     * @param code Error code
     */
    public UnknownErrorException(final String message, final int code) {
        super(message, code);
    }

}
