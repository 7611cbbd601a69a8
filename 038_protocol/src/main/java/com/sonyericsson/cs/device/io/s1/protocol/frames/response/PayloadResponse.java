package com.sonyericsson.cs.device.io.s1.protocol.frames.response;

import com.sonyericsson.cs.device.io.s1.protocol.frames.ControlFrame;

import java.util.Arrays;

/**
 * This class represents an Payload Response frame.
 * 
 */
public class PayloadResponse extends ControlFrame {

    private byte[] data;

    /**
     * Convenience static method that creates an instance in the same fashion as the constructor.
     * 
     * @param value
     * The bytes to embed as the payload.
     * 
     * @return a newly created instance with the specified parameters
     */
    public static PayloadResponse of(final byte[] value) {
        return new PayloadResponse(value);
    }

    /**
     * Constructor; a null array is stored as an empty one.
     * 
     * @param data
     * the data to embed in the message
     */
    public PayloadResponse(final byte[] data) {
        super(16);
        if (null == data) {
            this.data = new byte[0];
        } else {
            this.data = data;
        }
    }

    /**
     * Gets the bytes embedded in the frame.
     * 
     * @return sequence of bytes with the data embedded in the frames
     */
    public byte[] getData() {
        return this.data;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof PayloadResponse) {
            return Arrays.equals(((PayloadResponse) obj).getData(), this.data);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 16;
    }
}
