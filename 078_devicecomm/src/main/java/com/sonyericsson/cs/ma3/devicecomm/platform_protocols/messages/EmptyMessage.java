/*
 * Represents a message that carries an id but no payload. writeTo emits nothing, and read builds
 * an instance only after Packet.verifyNoMoreData has run on the incoming stream, so an exception
 * from that check stops construction.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.AbstractIdBlock;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A message without any payload data.
 */
public class EmptyMessage extends AbstractIdBlock implements Writable
{
    public EmptyMessage(final int communicationId, final LogContext logCtx)
    {
        super(communicationId, 24, 31, false, logCtx);
    }

    @Override
    public final void writeTo(final OutputStream streamOut)
    {
        // Writes zero bytes, so the serialized form is empty; read mirrors this by running the
        // no-more-data check before it constructs the message.
        return;
    }

    public static EmptyMessage read(final InputStream inputStream, final int id, final LogContext logCtx)
        throws StatusException, IOException
    {
        Packet.verifyNoMoreData(inputStream, logCtx);
        return new EmptyMessage(id, logCtx);
    }
}
