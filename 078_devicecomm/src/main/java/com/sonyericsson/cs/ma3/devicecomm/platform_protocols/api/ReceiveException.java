package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api;

/** Thrown when receiving from the device failed. */
public class ReceiveException extends DeviceCommException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what went wrong
     */
    public ReceiveException(final String message) {
        super(message);
    }

    /**
     * @param cause what went wrong
     */
    public ReceiveException(final Throwable cause) {
        super(cause);
    }
}
