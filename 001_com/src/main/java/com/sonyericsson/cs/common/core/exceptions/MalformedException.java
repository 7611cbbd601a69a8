package com.sonyericsson.cs.common.core.exceptions;

/**
 * Thrown when a value has no code in the protocol.
 */
public class MalformedException extends Exception {
    private static final long serialVersionUID = 1L;

    public MalformedException(final String message) {
        super(message);
    }
}
