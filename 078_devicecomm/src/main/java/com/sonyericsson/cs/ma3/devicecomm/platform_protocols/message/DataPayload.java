package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message;

import com.sonyericsson.cs.logging.LogContext;

/** A chunk of a transfer that more chunks follow (type 2). */
public class DataPayload extends PayloadFormat {

    /** The packet type. */
    public static final byte TYPE = 2;

    /**
     * @param data the chunk bytes
     */
    public DataPayload(final byte[] data) {
        super(TYPE, data);
    }

    /** Reads the packet from its bytes, type byte first. */
    public static DataPayload parse(final byte[] bytes, final LogContext context) {
        return new DataPayload(Packets.body(bytes));
    }
}
