package com.sonyericsson.cs.ma.engine.data.value;

/**
 * Thrown when a value is read as a type it does not hold.
 */
public class ValueAccessException extends Exception {

    private static final long serialVersionUID = 1L;

    public ValueAccessException(String message) {
        super(message);
    }
}
