package com.sonyericsson.cs.device.io.s1.protocol.frames.response;

import com.sonyericsson.cs.device.io.s1.protocol.frames.ControlFrame;

import java.util.Arrays;

/**
 * Response carrying secure data bytes.
 * 
 */
public class SecureDataResponse extends ControlFrame {

    private byte[] data;

    private SecureDataResponse(final byte[] data) {
        super(18);
        this.data = data;
    }

    /**
     * Gets the data delivered by this response.
     * 
     * @return the bytes delivered by this response
     */
    public byte[] getData() {
        return this.data;
    }

    /**
     * Static constructor method, entry point of the class.
     * 
     * @param data
     * the data used in the payload
     * 
     * @return an instance created with the parameters
     */
    public static SecureDataResponse of(final byte[] data) {
        return new SecureDataResponse(data);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof SecureDataResponse) {
            return Arrays.equals(this.data, ((SecureDataResponse) obj).getData());
        }

        return false;
    }

    @Override
    public int hashCode() {
        return getType();
    }
}
