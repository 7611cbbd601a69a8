package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.exception;

import java.io.IOException;

/** A {@link ProtocolException} passed through a stream, which may throw only I/O exceptions. */
public class ProtocolIOException extends IOException {

    private static final long serialVersionUID = 1L;

    /**
     * @param cause the protocol exception
     */
    public ProtocolIOException(final ProtocolException cause) {
        super(cause.getMessage(), cause);
    }
}
