package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message;

import com.sonyericsson.cs.logging.LogContext;

/** The last chunk of a transfer (type 3). */
public class EmptyPayload extends PayloadFormat {

    /** The packet type. */
    public static final byte TYPE = 3;

    /**
     * @param data the chunk bytes
     */
    public EmptyPayload(final byte[] data) {
        super(TYPE, data);
    }

    /** Reads the packet from its bytes, type byte first. */
    public static EmptyPayload parse(final byte[] bytes, final LogContext context) {
        return new EmptyPayload(Packets.body(bytes));
    }
}
