package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Packet;

/** The device's answer to a {@link Type8Parser} (type 9): the body is the information. */
public class Type9Parser extends Packet {

    /** The packet type. */
    public static final byte TYPE = 9;

    private final byte[] payload;

    /**
     * @param aPayload the information
     */
    public Type9Parser(final byte[] aPayload) {
        super(TYPE);
        payload = aPayload;
    }

    /** Reads the packet from its bytes, type byte first. */
    public static Type9Parser parse(final byte[] bytes, final LogContext context) {
        return new Type9Parser(Packets.body(bytes));
    }

    /** Returns the information. */
    public byte[] getPayload() {
        return payload;
    }

    @Override
    public byte[] toBytes() {
        return Packets.withType(TYPE, payload);
    }
}
