package com.sonyericsson.cs.device.io.s1.protocol.frames.response;

import com.sonyericsson.cs.device.io.s1.protocol.frames.ControlFrame;

import java.util.Arrays;

/**
 * This class represents an Encrypted Response frame.
 * 
 */
public class EncryptedResponse extends ControlFrame {

    private byte[] data;

    /**
     * Constructor using the array of bytes.
     * 
     * @param data
     * the data to create thisframe with
     */
    public EncryptedResponse(final byte[] data) {
        super(14);
        this.data = data;
    }

    /**
     * Gets the bytes encapsulated by this frame.
     * 
     * @return the bytes encapsulated by this frame
     */
    public byte[] getData() {
        return this.data;
    }

    /**
     * Creates an instance in the same fashion as the constructor.
     * 
     * @param data
     * the data to embed in the message
     * @return return new instance of this object
     */
    public static EncryptedResponse of(final byte[] data) {
        return new EncryptedResponse(data);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof EncryptedResponse) {
            return Arrays.equals(((EncryptedResponse) obj).getData(), this.data);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getType();
    }
}
