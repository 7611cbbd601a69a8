package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.exception;

/** A device broke the rules of the protocol. */
public class ProtocolException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what went wrong
     */
    public ProtocolException(final String message) {
        super(message);
    }
}
