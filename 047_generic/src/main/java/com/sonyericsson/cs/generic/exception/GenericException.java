package com.sonyericsson.cs.generic.exception;

/**
 * A failure of a generic operation that its caller may treat as done, such as a part of a batch
 * that was skipped.
 */
public class GenericException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what failed
     */
    public GenericException(String message) {
        super(message);
    }
}
