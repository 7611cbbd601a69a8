package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Packet;

/** Acknowledges a command (type 5); it has no body. */
public class AckResponse extends Packet {

    /** The packet type. */
    public static final byte TYPE = 5;

    public AckResponse() {
        super(TYPE);
    }

    /** Reads the packet from its bytes, type byte first. */
    public static AckResponse parse(final byte[] bytes, final LogContext context) throws StatusException {
        Packets.body(bytes, 0);
        return new AckResponse();
    }

    @Override
    public byte[] toBytes() {
        return new byte[] {TYPE};
    }
}
