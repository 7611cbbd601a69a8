/*
 * Builds the framed stream wrappers for a connection, each also handed the opposite stream, a
 * timeout and a log context.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer2;

import com.sonyericsson.cs.logging.LogContext;

import java.io.InputStream;
import java.io.OutputStream;

public class SessionFactory {

    public FrameInputStream createSession(InputStream in, OutputStream out, long timeout,
            LogContext logContext) {
        return new FrameInputStream(in, out, timeout, logContext);
    }

    /**
     * Takes out before in, the reverse of createSession, and forwards both in that order.
     */
    public OutputStream createFilter(OutputStream out, InputStream in, int protocolVersion,
            int deviceCanHandle, long timeout, LogContext logContext) {
        return new FrameOutputStream(out, in, protocolVersion, deviceCanHandle, timeout, logContext);
    }
}
