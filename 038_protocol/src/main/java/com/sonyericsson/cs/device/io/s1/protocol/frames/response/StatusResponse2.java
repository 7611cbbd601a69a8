package com.sonyericsson.cs.device.io.s1.protocol.frames.response;

import com.sonyericsson.cs.device.io.s1.protocol.frames.ControlFrame;

import java.util.Arrays;

/**
 * The response to a TA unit read: the data of the unit.
 */
public class StatusResponse2 extends ControlFrame {

    private final byte[] data;

    public StatusResponse2(final byte[] data) {
        super(12);
        this.data = data;
    }

    public byte[] getData() {
        return this.data;
    }

    /**
     * Constructs a <code>StatusResponse2</code> from the payload of a response frame.
     *
     * @param data the payload
     * @return the response
     */
    public static StatusResponse2 fromBytes(final byte[] data) {
        return new StatusResponse2(data == null ? new byte[0] : data);
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof StatusResponse2 && Arrays.equals(((StatusResponse2) obj).getData(), this.data);
    }

    @Override
    public int hashCode() {
        return getType();
    }
}
