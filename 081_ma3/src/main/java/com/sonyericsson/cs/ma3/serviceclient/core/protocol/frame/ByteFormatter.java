/*
 * Static encoders that take data, a header, a handshake or an end marker plus two bytes and
 * declare a Packet2 result; each throws ProtocolException2 carrying the shared
 * Packet2.NAMED_NOWHERE message, so a caller's first encode call lands in its ProtocolException2
 * handler.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import com.sonyericsson.cs.ma3.serviceclient.core.gdfs.unit.ProtocolException2;

/**
 * A named gap: the encoders of the frame wire format. The format is named in no file, so each refuses with a
 * ProtocolException2 and the row fails without writing to the device.
 */
public final class ByteFormatter {

    /**
     * The private constructor keeps the class to its static methods.
     */
    private ByteFormatter() {
    }

    public static Packet2 createPacket(final byte first, final byte second) throws ProtocolException2 {
        throw new ProtocolException2(Packet2.NAMED_NOWHERE);
    }

    public static Packet2 encodeHandshake(final byte first, final byte second) throws ProtocolException2 {
        throw new ProtocolException2(Packet2.NAMED_NOWHERE);
    }

    /**
     * No argument is checked first, so null or empty data gets the same ProtocolException2 as any
     * other input.
     */
    public static Packet2 encodeSingle(final byte[] data, final byte first, final byte second) throws ProtocolException2 {
        throw new ProtocolException2(Packet2.NAMED_NOWHERE);
    }

    /**
     * A negative or zero length and any frame code meet the same throw before either value is
     * read.
     */
    public static Packet2 encodeHeader(final int frameCode, final int length, final byte first, final byte second)
            throws ProtocolException2 {
        throw new ProtocolException2(Packet2.NAMED_NOWHERE);
    }

    public static Packet2 encodeData(final byte[] data, final byte first, final byte second) throws ProtocolException2 {
        throw new ProtocolException2(Packet2.NAMED_NOWHERE);
    }

    public static Packet2 encodeChunk(final byte[] data, final byte first, final byte second) throws ProtocolException2 {
        throw new ProtocolException2(Packet2.NAMED_NOWHERE);
    }

    public static Packet2 encodeEnd(final byte first, final byte second) throws ProtocolException2 {
        throw new ProtocolException2(Packet2.NAMED_NOWHERE);
    }

    /**
     * Any Frame, null included, leads to the same throw.
     */
    public static Packet2 encodeFrame(final Frame frame, final byte first, final byte second) throws ProtocolException2 {
        throw new ProtocolException2(Packet2.NAMED_NOWHERE);
    }
}
