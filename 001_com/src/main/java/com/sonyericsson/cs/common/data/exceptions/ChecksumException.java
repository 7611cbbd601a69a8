package com.sonyericsson.cs.common.data.exceptions;

/**
 * Thrown when the checksum of copied data does not match the stored one.
 */
public class ChecksumException extends Exception {
    private static final long serialVersionUID = 1L;
}
