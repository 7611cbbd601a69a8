package com.sonyericsson.cs.device.io.identification;

/**
 * Exception raised when the identification protocol failed.
 *
 */
public class IdentificationProtocolException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * @param message The description of the error
     */
    protected IdentificationProtocolException(String message) {
        super(message);
    }
}
