package com.sonyericsson.cs.common.io.exception;

/**
 * Thrown when a package can not be unpacked: a bad entry, a missing entry stream or size, or a read error of the
 * package stream.
 */
public class PackageException extends Exception {
    private static final long serialVersionUID = 1L;

    public PackageException(final String message) {
        super(message);
    }

    public PackageException(final Throwable cause) {
        super(cause);
    }
}
