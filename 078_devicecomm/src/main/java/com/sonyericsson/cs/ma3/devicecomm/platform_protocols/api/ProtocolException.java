package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api;

/** Thrown when the device broke the protocol. */
public class ProtocolException extends DeviceCommException {

    private static final long serialVersionUID = 1L;

    public static int counter;

    /**
     * @param message what went wrong
     */
    public ProtocolException(final String message) {
        super(message);
    }

    /**
     * @param cause what went wrong
     */
    public ProtocolException(final Throwable cause) {
        super(cause);
    }
}
