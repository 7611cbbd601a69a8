package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A request of the stream protocol that has no body. */
public abstract class Packet extends Response {

    /** Flag shared by the offset range messages. */
    public static boolean flag;

    /**
     * @param type the message code
     */
    protected Packet(final int type) {
        super(type, false);
    }

    /** Writes the body: there is none. */
    public void writeTo(final OutputStream out) throws IOException {
        // no body
    }

    /**
     * Checks that the body has no data.
     *
     * @param in the body
     * @param context the log context
     * @throws StatusException if data is left
     * @throws IOException if reading fails
     */
    public static void verifyNoMoreData(final InputStream in, final LogContext context)
            throws StatusException, IOException {
        if (in.read() != -1) {
            throw new StatusException("data after the end of the message");
        }
    }

    /** Reads the empty body of a message; see {@link #verifyNoMoreData(InputStream, LogContext)}. */
    protected static void readEmpty(final InputStream in, final LogContext context)
            throws StatusException, IOException {
        verifyNoMoreData(in, context);
    }

    /** Reads the empty body of a message; see {@link #verifyNoMoreData(InputStream, LogContext)}. */
    protected static void readPayload(final InputStream in, final LogContext context)
            throws StatusException, IOException {
        verifyNoMoreData(in, context);
    }
}
