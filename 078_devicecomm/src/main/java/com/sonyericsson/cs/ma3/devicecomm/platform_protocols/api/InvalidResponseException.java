package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api;

/** Thrown when the device's answer lacks what was asked. */
public class InvalidResponseException extends DeviceCommException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what went wrong
     */
    public InvalidResponseException(final String message) {
        super(message);
    }

    /**
     * @param cause what went wrong
     */
    public InvalidResponseException(final Throwable cause) {
        super(cause);
    }
}
