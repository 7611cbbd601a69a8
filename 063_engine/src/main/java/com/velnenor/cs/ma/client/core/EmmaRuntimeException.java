/*
 * Wraps a client failure in an unchecked exception with a message and an optional cause.
 */
package com.velnenor.cs.ma.client.core;

/**
 * Unchecked failure inside the client.
 */
public class EmmaRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public EmmaRuntimeException(final String message) {
        super(message);
    }

    public EmmaRuntimeException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
