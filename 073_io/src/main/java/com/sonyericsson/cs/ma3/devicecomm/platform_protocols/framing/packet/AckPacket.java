package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.framing.packet;

/** Acknowledges the packet with the given sequence number; it has no payload. */
public class AckPacket extends Packet {

    /** The packet type of an acknowledgement. */
    public static final byte TYPE = -5;

    /**
     * @param source the sender
     * @param destination the receiver
     * @param sequence the sequence number of the packet acknowledged
     */
    public AckPacket(final byte source, final byte destination, final byte sequence) {
        super(TYPE, source, destination, sequence);
    }

    @Override
    protected byte[] getPayload() {
        return new byte[0];
    }
}
