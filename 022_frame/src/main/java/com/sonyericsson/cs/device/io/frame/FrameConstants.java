package com.sonyericsson.cs.device.io.frame;

/**
 * Constants of the frames that {@link CommandFactory} builds.
 */
final class FrameConstants {

    /**
     * The payload of a command that carries no data.
     */
    static final byte[] DEFAULT_PAYLOAD = new byte[0];

    private FrameConstants() {
    }
}
