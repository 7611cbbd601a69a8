package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Protocol Message that can be written to a stream
 *
 */
public interface Writable extends MessageBase {
    /**
     * Writes message bytes to the stream
     *
     * @throws IOException
     *             in case of communication problems.
     */
    void writeTo(final OutputStream outputStream) throws IOException;
}
