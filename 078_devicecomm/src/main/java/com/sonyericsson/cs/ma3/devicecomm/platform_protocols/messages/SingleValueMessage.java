/*
 * Wraps one 32-bit value in a Response: read takes it from the stream with readUInt32, and writeTo
 * sends it back as four bytes.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SingleValueMessage extends Response implements Writable
{
    private long value;


    public SingleValueMessage(final long value)
    {
        super(5, false);
        this.value = value;
    }

    public static SingleValueMessage read(final InputStream inputStream, final LogContext logCtx)
        throws StatusException, IOException
    {
        long val = readUInt32(inputStream, logCtx);
        return new SingleValueMessage(val);
    }

    @Override
    public void writeTo(final OutputStream streamOut) throws IOException
    {
        // Nothing bounds value, and the int cast keeps only its low 32 bits; for example
        // 4294967296 (2^32) is written as 0.
        streamOut.write(ByteUtils.toBytes((int)this.value, 4, true));
    }
}
