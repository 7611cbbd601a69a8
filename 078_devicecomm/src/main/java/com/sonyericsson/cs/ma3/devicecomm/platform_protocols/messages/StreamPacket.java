/*
 * Response that passes a stream through untouched. of attaches a caller's InputStream to a new
 * instance for getInputStream to return, and wrap adds no header, handing the output stream
 * straight back. A packet built with the public constructor keeps a null stream.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import java.io.InputStream;
import java.io.OutputStream;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.StreamSource;

public class StreamPacket extends Response implements StreamSource
{
    private InputStream stream = null;

    public StreamPacket()
    {
        super(15, false);
    }

    public static StreamPacket of(InputStream stream)
    {
        StreamPacket result = new StreamPacket();
        result.stream = stream;
        return result;
    }

    @Override
    public OutputStream wrap(OutputStream out)
    {
        return out;
    }

    @Override
    public InputStream getInputStream()
    {
        return stream;
    }
}
