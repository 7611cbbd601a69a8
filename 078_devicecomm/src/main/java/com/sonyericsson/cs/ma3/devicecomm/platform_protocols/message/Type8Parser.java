package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Packet;

/** Asks the device for information (type 8): one byte names what is asked. */
public class Type8Parser extends Packet {

    /** The packet type. */
    public static final byte TYPE = 8;

    private final byte query;

    /**
     * @param aQuery what is asked
     */
    public Type8Parser(final byte aQuery) {
        super(TYPE);
        query = aQuery;
    }

    /** Reads the packet from its bytes, type byte first. */
    public static Type8Parser parse(final byte[] bytes, final LogContext context) throws StatusException {
        return new Type8Parser(Packets.body(bytes, 1)[0]);
    }

    @Override
    public byte[] toBytes() {
        return new byte[] {TYPE, query};
    }
}
