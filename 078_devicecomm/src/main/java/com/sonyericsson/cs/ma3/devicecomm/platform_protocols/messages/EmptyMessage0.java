package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import java.io.IOException;
import java.io.InputStream;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

/**
 * Message without payload, command number 0.
 */
public class EmptyMessage0 extends Packet implements Writable {
    /**
     * @see Packet#Packet(int)
     */
    public EmptyMessage0() {
        super(0);
    }

    /**
     * @param in
     *            To-be {@link EmptyMessage0}. The given stream is left open.
     * @return Resulting {@link EmptyMessage0}.
     * @throws StatusException
     *             When the structure of the {@link EmptyMessage0} is invalid.
     * @throws IOException
     *             When reading from the stream fails.
     */
    public static EmptyMessage0 read(final InputStream in, final LogContext context) throws StatusException, IOException {
        readEmpty(in, context);
        return new EmptyMessage0();
    }
}
