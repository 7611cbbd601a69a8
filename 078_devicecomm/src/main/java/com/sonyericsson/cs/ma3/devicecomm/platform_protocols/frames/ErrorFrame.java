package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames;

import com.sonyericsson.cs.logging.LogContext;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The frame (kind 7) that answers a data frame with its sequence number: body is the connection
 * type, the address and the sequence number.
 */
public class ErrorFrame extends Frame {

    /** The kind byte of this frame. */
    public static final byte KIND = ProtocolConstants.TYPE_SEVEN;

    private final byte type;

    private final byte sequence;

    /**
     * @param aType the type of the connection
     * @param aAddress the address of the entity
     * @param aSequence the sequence number answered
     */
    public ErrorFrame(final byte aType, final byte aAddress, final byte aSequence) {
        super(KIND, aAddress);
        type = aType;
        sequence = aSequence;
    }

    /**
     * Reads the body of the frame whose kind byte has been read.
     *
     * @param in the link
     * @param lc the log context
     * @return the frame
     * @throws IOException if the link fails or ends
     */
    public static ErrorFrame read(final InputStream in, final LogContext lc) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte type = data.readByte();
        byte address = data.readByte();
        return new ErrorFrame(type, address, data.readByte());
    }

    /** Returns the sequence number answered. */
    public byte getSequence() {
        return sequence;
    }

    @Override
    protected void writeBody(final ByteArrayOutputStream body) {
        body.write(type);
        body.write(getAddress());
        body.write(sequence);
    }
}
