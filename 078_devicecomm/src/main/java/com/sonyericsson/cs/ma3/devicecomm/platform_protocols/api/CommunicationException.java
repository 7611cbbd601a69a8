package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api;

/** Thrown when sending to or receiving from the device failed. */
public class CommunicationException extends DeviceCommException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what went wrong
     */
    public CommunicationException(final String message) {
        super(message);
    }

    /**
     * @param cause what went wrong
     */
    public CommunicationException(final Throwable cause) {
        super(cause);
    }
}
