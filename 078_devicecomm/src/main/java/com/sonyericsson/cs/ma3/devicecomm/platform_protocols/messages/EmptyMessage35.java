package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import java.io.IOException;
import java.io.InputStream;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

/**
 * Message without payload, command number 35.
 */
public class EmptyMessage35 extends Packet implements Writable {
    /**
     * @see Packet#Packet(int)
     */
    public EmptyMessage35() {
        super(35);
    }

    /**
     * @param in
     *            To-be {@link EmptyMessage35}. The given stream is left open.
     * @return Resulting {@link EmptyMessage35}.
     * @throws StatusException
     *             When the structure of the {@link EmptyMessage35} is invalid.
     * @throws IOException
     *             When reading from the stream fails.
     */
    public static EmptyMessage35 read(final InputStream in, final LogContext context) throws StatusException, IOException {
        readEmpty(in, context);
        return new EmptyMessage35();
    }
}
