package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api;

/** Communication with the device failed. */
public class DeviceCommException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what went wrong
     */
    public DeviceCommException(final String message) {
        super(message);
    }

    /**
     * @param cause what went wrong
     */
    public DeviceCommException(final Throwable cause) {
        super(cause);
    }
}
