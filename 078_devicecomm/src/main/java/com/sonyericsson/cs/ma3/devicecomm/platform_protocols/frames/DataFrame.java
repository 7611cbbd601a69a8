package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames;

import com.sonyericsson.cs.logging.LogContext;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A data frame: body is address, packet type, sequence number and the payload (two-byte length
 * first). Its kind byte is the type of the connection (1 or 6).
 */
public class DataFrame extends Frame {

    private final byte type;

    private final byte sequence;

    private final byte[] payload;

    /**
     * @param aPayload the payload
     * @param aKind the kind byte, the type of the connection
     * @param aAddress the address of the entity
     * @param aType the packet type
     * @param aSequence the sequence number
     */
    public DataFrame(final byte[] aPayload, final byte aKind, final byte aAddress, final byte aType,
            final byte aSequence) {
        super(aKind, aAddress);
        payload = aPayload;
        type = aType;
        sequence = aSequence;
    }

    /**
     * Reads the body of a data frame whose kind byte has been read.
     *
     * @param in the link
     * @param kind the kind byte read
     * @param lc the log context
     * @return the frame
     * @throws IOException if the link fails or ends
     */
    public static DataFrame read(final InputStream in, final byte kind, final LogContext lc) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte address = data.readByte();
        byte type = data.readByte();
        byte sequence = data.readByte();
        return new DataFrame(readPayload(in), kind, address, type, sequence);
    }

    /** Returns the packet type. */
    public byte getType() {
        return type;
    }

    /** Returns the sequence number. */
    public byte getSequence() {
        return sequence;
    }

    /** Returns the payload. */
    public byte[] getPayload() {
        return payload;
    }

    @Override
    protected void writeBody(final ByteArrayOutputStream body) {
        body.write(getAddress());
        body.write(type);
        body.write(sequence);
        writePayload(body, payload);
    }
}
