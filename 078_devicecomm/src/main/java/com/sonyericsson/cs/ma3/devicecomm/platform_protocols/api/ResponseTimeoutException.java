package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api;

/** Thrown when the answer did not come in time. */
public class ResponseTimeoutException extends DeviceCommException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what went wrong
     */
    public ResponseTimeoutException(final String message) {
        super(message);
    }

    /**
     * @param cause what went wrong
     */
    public ResponseTimeoutException(final Throwable cause) {
        super(cause);
    }
}
