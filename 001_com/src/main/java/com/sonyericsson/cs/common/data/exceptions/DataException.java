package com.sonyericsson.cs.common.data.exceptions;

/**
 * Thrown when copied data is not valid.
 */
public class DataException extends Exception {
    private static final long serialVersionUID = 1L;
}
