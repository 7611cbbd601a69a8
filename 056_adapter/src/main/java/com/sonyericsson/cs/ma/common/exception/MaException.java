package com.sonyericsson.cs.ma.common.exception;

/**
 * Thrown when an operation of the client core on a device or a service fails.
 */
public class MaException extends Exception {

    private static final long serialVersionUID = 1L;
}
