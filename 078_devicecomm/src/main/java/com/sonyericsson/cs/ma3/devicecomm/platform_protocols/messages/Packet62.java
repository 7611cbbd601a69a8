/*
 * Fieldless message that passes 62 to Packet.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import java.io.IOException;
import java.io.InputStream;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

public class Packet62 extends Packet implements Writable
{
    public Packet62()
    {
        super(62);
    }

    public static Packet62 read(InputStream input, LogContext logContext) throws StatusException, IOException
    {
        // read returns a new instance only once the inherited readEmpty has returned normally, and
        // anything it throws propagates to the caller.
        readEmpty(input, logContext);
        return new Packet62();
    }
}
