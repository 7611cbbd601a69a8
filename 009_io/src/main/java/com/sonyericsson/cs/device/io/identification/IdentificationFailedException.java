package com.sonyericsson.cs.device.io.identification;

/**
 * Exception raised when the identification failed.
 *
 */
public class IdentificationFailedException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    public IdentificationFailedException() {
        super();
    }

    /**
     * Constructor
     * @param message The description of the error
     */
    public IdentificationFailedException(String message) {
        super(message);
    }
}
