package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Packet;

/**
 * A chunk of a data transfer: the type byte, then the chunk bytes.
 */
public abstract class PayloadFormat extends Packet {

    private final byte[] data;

    protected PayloadFormat(final byte type, final byte[] aData) {
        super(type);
        data = aData;
    }

    /**
     * Returns the largest chunk that fits in a packet of the given size.
     *
     * @param maxPacketSize the largest packet of the channel
     * @return the largest chunk
     */
    public static int maxPayloadSize(final int maxPacketSize) {
        return maxPacketSize - 1;
    }

    /** Returns the chunk bytes. */
    public byte[] getData() {
        return data;
    }

    @Override
    public byte[] toBytes() {
        return Packets.withType(getType(), data);
    }
}
