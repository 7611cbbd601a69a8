package com.sonyericsson.cs.device.io.frame;

/**
 * Constants of the frame protocol.
 */
final class Constants {

    /**
     * The acknowledge a side sends for each frame it received.
     */
    static final byte[] ACK = new byte[] { 6 };

    private Constants() {
    }
}
