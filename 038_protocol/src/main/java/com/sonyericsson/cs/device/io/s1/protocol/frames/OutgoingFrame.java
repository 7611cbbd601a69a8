package com.sonyericsson.cs.device.io.s1.protocol.frames;

/**
 *
 * All frames that are written to (i.e. from PC side) to S1 derives from this class.
 *
 */
public abstract class OutgoingFrame extends Response {

    protected OutgoingFrame(int newType) {
        super(newType, 0);
    }

    /**
     * Method for generating a byte[] representation of the frame, to be sent to S1.
     *
     * @return byte[] representation of the frame.
     */
    public abstract byte[] encode();
}
