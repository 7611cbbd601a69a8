package com.sonyericsson.cs.ma.fc.core.exception;

/**
 * Thrown when the core adapter can not give what was asked of it.
 */
public class AdapterException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public AdapterException(String message, Throwable cause) {
        super(message, cause);
    }

}
