/*
 * Carries a status answer as two byte arrays and turns it into bytes and back. read splits the
 * body into its first byte and everything after it up to the end of the stream, and writeTo writes
 * the two arrays back in the same order, so an answer read from a stream is written out unchanged.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The device's answer to an acknowledge (code 70): a status byte, then the signature. */
public class StatusResponse extends Response implements Writable {

    private final byte[] status;

    private final byte[] signature;

    /**
     * @param aStatus the status
     * @param aSignature the signature
     */
    public StatusResponse(final byte[] aStatus, final byte[] aSignature) {
        super(70, true);
        status = aStatus;
        signature = aSignature;
    }

    /** Reads the answer. */
    public static StatusResponse read(final InputStream in, final LogContext context)
            throws StatusException, IOException {
        int first = in.read();
        if (first == -1) {
            // An empty body fails here because the status byte is required; a body of one byte is
            // valid and leaves the signature empty.
            throw new StatusException("status answer without status");
        }
        ByteArrayOutputStream rest = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            rest.write(b);
        }
        // For a body 07 0A 0B, status is {07} and signature is {0A, 0B}.
        return new StatusResponse(new byte[] {(byte) first}, rest.toByteArray());
    }

    /** Returns the status. */
    public byte[] getStatus() {
        return status;
    }

    /** Returns the signature. */
    public byte[] getSignature() {
        return signature;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        out.write(status);
        out.write(signature);
    }
}
