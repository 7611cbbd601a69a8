package com.sonyericsson.cs.ma3.core.device.io.frame;

/**
 * Base of the parsers that take a response byte by byte. State 0: taking bytes, 1: complete,
 * 2: failed.
 */
public abstract class FrameParser {

    private int state;

    private byte type;

    /** Starts over with a new response. */
    public abstract void reset();

    /** Takes the given bytes. */
    public abstract void feed(byte[] data);

    /** Takes one byte. */
    public abstract void feed(byte data);

    /** Clears the state and the type. */
    protected void resetBase() {
        state = 0;
        type = 0;
    }

    /** Returns the state. */
    public int getState() {
        return state;
    }

    /** Sets the state. */
    protected void setState(final int aState) {
        state = aState;
    }

    /** Tells whether the parser is in the given state. */
    public boolean isInState(final int aState) {
        return state == aState;
    }

    /** Tells whether the parser still takes bytes. */
    public boolean isActive() {
        return state == 0;
    }

    /** Sets the type byte of the response, read before its other bytes. */
    public void setType(final byte aType) {
        type = aType;
    }

    /** Returns the type byte of the response. */
    public byte getType() {
        return type;
    }
}
