package com.sonyericsson.cs.ma.common.error;

/**
 * Thrown when the stored data of a service can't be read.
 */
public class DataAccessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DataAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
