package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.logging.LogContext;

import java.io.IOException;
import java.io.InputStream;

/**
 * A payload message without content.
 */
public class MessageTypeEleven extends AbstractPayload {

    /** Major version this class implements */
    private static final int MAJOR_VERSION = 11;

    /**
     * Creates a new {@link MessageTypeEleven}.
     */
    public MessageTypeEleven() {
        super(MAJOR_VERSION);
    }

    /**
     * Reads a {@link MessageTypeEleven} from the stream.
     *
     * @param in
     *            The input stream to read from.
     * @return The parsed object.
     * @throws StatusException
     *             If the given inputStream does not match the protocol.
     * @throws IOException
     *             If there is an I/O error in the connection.
     */
    public static MessageTypeEleven read(final InputStream in, final LogContext ctx)
            throws StatusException, IOException {
        checkEndOfStream(in, ctx);
        return new MessageTypeEleven();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof MessageTypeEleven;
    }

    @Override
    public int hashCode() {
        return MAJOR_VERSION;
    }
}
