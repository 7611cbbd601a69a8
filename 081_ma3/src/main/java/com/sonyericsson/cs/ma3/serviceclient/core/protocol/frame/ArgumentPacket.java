package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import com.sonyericsson.cs.ma3.serviceclient.core.gdfs.unit.ProtocolException2;

/**
 * A named gap: a device answer read as an argument packet. The frame wire format is named in no file, so it refuses
 * with a ProtocolException2.
 */
public class ArgumentPacket {

    /** An argument of the packet. */
    public interface Argument {

        int getId();

        byte[] getValue();
    }

    public ArgumentPacket(final byte[] data) throws ProtocolException2 {
        throw new ProtocolException2(Packet2.NAMED_NOWHERE);
    }

    public Argument getArgument() {
        return null;
    }
}
