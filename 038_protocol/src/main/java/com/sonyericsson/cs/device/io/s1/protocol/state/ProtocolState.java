package com.sonyericsson.cs.device.io.s1.protocol.state;

/**
 * Shared control-flow state of the S1 protocol.
 */
public final class ProtocolState {

    public static int counter;

    private ProtocolState() {
    }
}
