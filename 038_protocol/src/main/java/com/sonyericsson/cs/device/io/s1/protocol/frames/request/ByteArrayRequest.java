package com.sonyericsson.cs.device.io.s1.protocol.frames.request;

import com.sonyericsson.cs.device.io.s1.protocol.frames.OutgoingFrame;

import java.util.Arrays;

/**
 * This class represents an ByteArray Request frame.
 * 
 */
public class ByteArrayRequest extends OutgoingFrame {

    private byte[] data;

    /**
     * Constructor taking an array of bytes as data container.
     * 
     * @param data
     * the bytes to use in the payload
     */
    public ByteArrayRequest(final byte[] data) {
        super(5);

        this.data = data;
    }

    /**
     * Gets the bytes registered as payload.
     * 
     * @return the bytes registered as payload
     */
    public byte[] getData() {
        return this.data;
    }

    @Override
    public byte[] encode() {
        return this.data;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof ByteArrayRequest) {
            return Arrays.equals(((ByteArrayRequest) obj).getData(), this.data);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getType();
    }
}
