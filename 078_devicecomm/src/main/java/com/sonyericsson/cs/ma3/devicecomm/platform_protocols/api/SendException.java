package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api;

/** Thrown when sending to the device failed. */
public class SendException extends DeviceCommException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what went wrong
     */
    public SendException(final String message) {
        super(message);
    }

    /**
     * @param cause what went wrong
     */
    public SendException(final Throwable cause) {
        super(cause);
    }
}
