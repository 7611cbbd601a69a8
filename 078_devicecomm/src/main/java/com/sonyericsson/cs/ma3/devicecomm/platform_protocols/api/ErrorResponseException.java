package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api;

/** Thrown when the device answered with an error. */
public class ErrorResponseException extends DeviceCommException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what went wrong
     */
    public ErrorResponseException(final String message) {
        super(message);
    }

    /**
     * @param cause what went wrong
     */
    public ErrorResponseException(final Throwable cause) {
        super(cause);
    }
}
