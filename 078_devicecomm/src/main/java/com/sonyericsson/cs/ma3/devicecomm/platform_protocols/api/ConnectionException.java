package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api;

/** Thrown when the connection to the device failed. */
public class ConnectionException extends DeviceCommException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what went wrong
     */
    public ConnectionException(final String message) {
        super(message);
    }

    /**
     * @param cause what went wrong
     */
    public ConnectionException(final Throwable cause) {
        super(cause);
    }
}
