package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Packet;

/**
 * The status of a step (type 4): one byte, 1 when the step went well. Sent to end a transfer, and
 * received as the answer to a chunk.
 */
public class AbortRequest extends Packet {

    /** The packet type. */
    public static final byte TYPE = 4;

    private final boolean ok;

    /**
     * @param aOk true when the step went well
     */
    public AbortRequest(final boolean aOk) {
        super(TYPE);
        ok = aOk;
    }

    /** Reads the packet from its bytes, type byte first. */
    public static AbortRequest parse(final byte[] bytes, final LogContext context) throws StatusException {
        return new AbortRequest(Packets.body(bytes, 1)[0] == 1);
    }

    /** Tells whether the step went well. */
    public boolean isOk() {
        return ok;
    }

    @Override
    public byte[] toBytes() {
        return new byte[] {TYPE, (byte) (ok ? 1 : 0)};
    }

    @Override
    public String toString() {
        return "AbortRequest[ok=" + ok + "]";
    }
}
