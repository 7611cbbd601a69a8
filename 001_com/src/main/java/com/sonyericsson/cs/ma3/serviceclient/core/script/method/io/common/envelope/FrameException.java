package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope;

/**
 * Thrown when an envelope frame can not be built or parsed.
 */
public class FrameException extends Exception {
    private static final long serialVersionUID = 1L;

    public FrameException(final String message) {
        super(message);
    }
}
