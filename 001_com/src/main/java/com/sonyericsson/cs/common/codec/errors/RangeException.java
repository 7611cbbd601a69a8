package com.sonyericsson.cs.common.codec.errors;

/**
 * Thrown when a value lies outside the range that its record allows.
 */
public class RangeException extends Exception {
    private static final long serialVersionUID = 1L;

    public RangeException(final String message) {
        super(message);
    }
}
