package com.sonyericsson.cs.ma.common.error;

/**
 * Thrown when an operation fails for a reason inside the client rather than in what it was given.
 */
public class InternalErrorException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the description of the failure
     * @param cause the cause
     */
    public InternalErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
