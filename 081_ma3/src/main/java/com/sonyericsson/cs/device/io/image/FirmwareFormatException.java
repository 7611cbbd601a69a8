package com.sonyericsson.cs.device.io.image;

/**
 * Signals that a firmware image can't be read.
 */
public class FirmwareFormatException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the detail message
     */
    public FirmwareFormatException(final String message) {
        super(message);
    }
}
