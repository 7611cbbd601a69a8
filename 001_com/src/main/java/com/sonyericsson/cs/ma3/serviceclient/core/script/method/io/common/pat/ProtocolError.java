package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.pat;

/**
 * Thrown when a device's answer does not follow the message exchange of the protocol.
 */
public class ProtocolError extends Exception {

    private static final long serialVersionUID = 1L;

    public ProtocolError(String message) {
        super(message);
    }
}
