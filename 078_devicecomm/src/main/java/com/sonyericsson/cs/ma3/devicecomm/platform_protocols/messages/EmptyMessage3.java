package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import java.io.IOException;
import java.io.InputStream;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

/**
 * Message without payload, command number 3.
 */
public class EmptyMessage3 extends Packet implements Writable {
    /**
     * @see Packet#Packet(int)
     */
    public EmptyMessage3() {
        super(3);
    }

    /**
     * @param in
     *            To-be {@link EmptyMessage3}. The given stream is left open.
     * @return Resulting {@link EmptyMessage3}.
     * @throws StatusException
     *             When the structure of the {@link EmptyMessage3} is invalid.
     * @throws IOException
     *             When reading from the stream fails.
     */
    public static EmptyMessage3 read(final InputStream in, final LogContext context) throws StatusException, IOException {
        readEmpty(in, context);
        return new EmptyMessage3();
    }
}
