package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames;

import com.sonyericsson.cs.logging.LogContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An info frame (kind -5) for the dispatcher address: its body is the payload, two-byte length
 * first.
 */
public class AckFrame extends Frame {

    private final byte[] payload;

    /**
     * @param aPayload the payload
     */
    public AckFrame(final byte[] aPayload) {
        super(ProtocolConstants.TYPE_NEG_FIVE, ProtocolConstants.TYPE_NEG_EIGHTEEN);
        payload = aPayload;
    }

    /**
     * Reads the body of an info frame whose kind byte has been read.
     *
     * @param in the link
     * @param lc the log context
     * @return the frame
     * @throws IOException if the link fails or ends
     */
    public static AckFrame read(final InputStream in, final LogContext lc) throws IOException {
        return new AckFrame(readPayload(in));
    }

    /** Returns the payload. */
    public byte[] getPayload() {
        return payload;
    }

    @Override
    protected void writeBody(final ByteArrayOutputStream body) {
        writePayload(body, payload);
    }
}
