package com.sonyericsson.cs.mtp.api;

/**
 * Thrown when an MTP operation fails.
 */
public class MTPException extends Exception {

    private static final long serialVersionUID = 1L;

    public static boolean b;

    public MTPException(final String message) {
        super(message);
    }
}
