package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api;

/** Thrown when a value of the device cannot be decoded. */
public class DecodingException extends DeviceCommException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what went wrong
     */
    public DecodingException(final String message) {
        super(message);
    }

    /**
     * @param cause what went wrong
     */
    public DecodingException(final Throwable cause) {
        super(cause);
    }
}
