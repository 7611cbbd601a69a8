package com.sonyericsson.cs.ma.fc.domain.processing;

/**
 * Thrown when a service may not be run on the device (not applicable to it).
 */
public class PermissionProcessingException extends ProcessingException {

    private static final long serialVersionUID = 1L;

    public PermissionProcessingException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
