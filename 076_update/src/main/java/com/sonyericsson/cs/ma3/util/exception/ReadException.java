package com.sonyericsson.cs.ma3.util.exception;

/**
 * Stored data could not be read.
 */
public class ReadException extends Exception {

    private static final long serialVersionUID = 1L;

    public ReadException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
