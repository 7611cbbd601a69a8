package com.sonyericsson.cs.device.io.identification;

/**
 * Exception raised while getting the identification.
 *
 */
public class IdentificationException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * @param message The description of the error
     */
    public IdentificationException(String message) {
        super(message);
    }
}
