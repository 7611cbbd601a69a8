package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import java.io.IOException;
import java.io.InputStream;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

/**
 * Message without payload, command number 16.
 */
public class EmptyMessage16 extends Packet implements Writable {
    /**
     * @see Packet#Packet(int)
     */
    public EmptyMessage16() {
        super(16);
    }

    /**
     * @param in
     *            To-be {@link EmptyMessage16}. The given stream is left open.
     * @return Resulting {@link EmptyMessage16}.
     * @throws StatusException
     *             When the structure of the {@link EmptyMessage16} is invalid.
     * @throws IOException
     *             When reading from the stream fails.
     */
    public static EmptyMessage16 read(final InputStream in, final LogContext context) throws StatusException, IOException {
        readEmpty(in, context);
        return new EmptyMessage16();
    }
}
