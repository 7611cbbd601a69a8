package com.sonyericsson.cs.device.io.s1.protocol.frames.response;

import com.sonyericsson.cs.device.io.s1.protocol.frames.ControlFrame;

import java.util.Arrays;

/**
 * This class represents an RawData Response frame.
 * 
 */
public class RawDataResponse extends ControlFrame {

    private byte[] data;

    /**
     * Convenience static method that creates an instance in the same fashion as the constructor.
     * 
     * @param value
     * the bytes embedded in the frame
     * 
     * @return a newly created instance with the specified parameter
     */
    public static RawDataResponse of(final byte[] value) {
        return new RawDataResponse(value);
    }

    /**
     * Constructor; a null array is stored as an empty one.
     * 
     * @param data
     * the data to embed in the message
     */
    public RawDataResponse(final byte[] data) {
        super(17);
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
        if (obj instanceof RawDataResponse) {
            return Arrays.equals(((RawDataResponse) obj).getData(), this.data);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 17;
    }
}
