package com.sonyericsson.cs.ma.fc.domain.processing;

/**
 * Thrown when a service finds the device's hardware corrupt.
 */
public class HardwareProcessingException extends ProcessingException {

    private static final long serialVersionUID = 1L;

    public HardwareProcessingException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
