/*
 * Carries an unset, off or on setting as outgoing frame type 4, sent as a single byte or as no
 * payload when unset.
 */
package com.sonyericsson.cs.device.io.s1.protocol.frames.request;

import com.sonyericsson.cs.device.io.s1.protocol.frames.OutgoingFrame;

/**
 * This class represents a tristate request frame.
 * 
 */
public class TriStateRequest extends OutgoingFrame {

    public static final int VALUE_UNSET = -1;
    public static final int VALUE_OFF = 0;
    public static final int VALUE_ON = 1;

    private int value;

    /**
     * Constructor.
     * 
     * @param value
     * one of the desired values.
     */
    public TriStateRequest(final int value) {
        super(4);
        this.value = value;
    }

    @Override
    public byte[] encode() {
        byte[] ret;
        // Unset gives null rather than an empty array; any other int is cut to its low byte, so
        // 257 encodes as 1.
        if (VALUE_UNSET == this.value) {
            ret = null;
        } else {
            ret = new byte[] {
                (byte)this.value
            };
        }
        return ret;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof TriStateRequest) {
            // Compares the stored ints, so 1 and 257 differ even though both encode as 1.
            return this.value == ((TriStateRequest)obj).getValue();
        }

        return false;
    }

    @Override
    public int hashCode() {
        return getType();
    }

    public int getValue() {
        return this.value;
    }
}
