package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api;

/** Thrown when the device did not answer in time. */
public class DeviceTimeoutException extends DeviceCommException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what went wrong
     */
    public DeviceTimeoutException(final String message) {
        super(message);
    }

    /**
     * @param cause what went wrong
     */
    public DeviceTimeoutException(final Throwable cause) {
        super(cause);
    }
}
