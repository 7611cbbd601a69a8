package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.framing.packet;

/**
 * A packet of the framed link: start byte 0xAA, type, source, destination, sequence number,
 * payload length (2 bytes, big endian), payload and a CRC-16 (polynomial 0x1021, big endian) over
 * all bytes after the start byte.
 */
public abstract class Packet {

    /** The start byte of every packet. */
    public static final byte START = (byte) 0xAA;

    private final byte type;

    private final byte source;

    private final byte destination;

    private final byte sequence;

    protected Packet(final byte aType, final byte aSource, final byte aDestination, final byte aSequence) {
        type = aType;
        source = aSource;
        destination = aDestination;
        sequence = aSequence;
    }

    /** Returns the payload of the packet. */
    protected abstract byte[] getPayload();

    /** Returns the sequence number. */
    public byte getSequence() {
        return sequence;
    }

    /** Returns the packet as sent on the link. */
    public byte[] toBytes() {
        final byte[] payload = getPayload();
        final byte[] bytes = new byte[payload.length + 9];
        bytes[0] = START;
        bytes[1] = type;
        bytes[2] = source;
        bytes[3] = destination;
        bytes[4] = sequence;
        bytes[5] = (byte) (payload.length >> 8);
        bytes[6] = (byte) payload.length;
        System.arraycopy(payload, 0, bytes, 7, payload.length);
        int crc = 0;
        for (int i = 1; i < payload.length + 7; i++) {
            crc ^= (bytes[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        bytes[payload.length + 7] = (byte) (crc >> 8);
        bytes[payload.length + 8] = (byte) crc;
        return bytes;
    }
}
