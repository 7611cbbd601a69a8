package com.sonyericsson.cs.device.io.s1.protocol.frames.request;

import com.sonyericsson.cs.device.io.s1.protocol.frames.OutgoingFrame;
import com.sonyericsson.cs.generic.array.ArrayUtils;

import java.util.Arrays;

/**
 * This class represents a byte array pair request frame.
 * 
 */
public class ByteArrayPairRequest extends OutgoingFrame {

    private byte[] first;
    private byte[] second;

    /**
     * Constructor using the bytes pair to encapsulate.
     * 
     * @param first
     * the first byte array in the pair
     * @param second
     * the second byte array in the pair
     */
    public ByteArrayPairRequest(final byte[] first, final byte[] second) {
        super(25);
        this.first = first;
        this.second = second;
    }

    @Override
    public byte[] encode() {
        return ArrayUtils.concatenateByteArrays(this.first, this.second);
    }

    /**
     * Gets the first byte array embedded in the frame.
     * 
     * @return the first byte array embedded in the frame
     */
    public byte[] getFirst() {
        return this.first;
    }

    /**
     * Gets the second byte array embedded in the frame.
     * 
     * @return the second byte array embedded in the frame
     */
    public byte[] getSecond() {
        return this.second;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof ByteArrayPairRequest) {
            return Arrays.equals(((ByteArrayPairRequest) obj).getFirst(), this.first)
                    && Arrays.equals(((ByteArrayPairRequest) obj).getSecond(), this.second);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return 25;
    }
}
