package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import java.io.IOException;
import java.io.InputStream;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

/**
 * Message without payload, command number 11.
 */
public class EmptyMessage11 extends Packet implements Writable {
    /**
     * @see Packet#Packet(int)
     */
    public EmptyMessage11() {
        super(11);
    }

    /**
     * @param in
     *            To-be {@link EmptyMessage11}. The given stream is left open.
     * @return Resulting {@link EmptyMessage0}.
     * @throws StatusException
     *             When the structure of the {@link EmptyMessage11} is invalid.
     * @throws IOException
     *             When reading from the stream fails.
     */
    public static EmptyMessage0 read(final InputStream in, final LogContext context) throws StatusException, IOException {
        readEmpty(in, context);
        return new EmptyMessage0();
    }
}
