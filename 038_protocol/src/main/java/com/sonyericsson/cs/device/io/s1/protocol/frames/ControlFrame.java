package com.sonyericsson.cs.device.io.s1.protocol.frames;

/**
 * Base class for control frames.
 */
public class ControlFrame extends Response {

    public static int counter;

    public static int flowMode;

    /**
     * @param type Frame's type.
     */
    protected ControlFrame(int type) {
        super(type, 1);
    }
}
