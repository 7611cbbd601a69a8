/*
 * Creates the stream wrappers for a connection: wrapInput returns the concrete
 * LimitedLoggedInputStream type that ReaderFactory.createReader takes, while wrapOutput hides
 * LoggedOutputStream behind OutputStream.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.e.streams;

import com.sonyericsson.cs.logging.LogContext;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamFactory {
    public LimitedLoggedInputStream wrapInput(InputStream in, long timeout, LogContext logContext) {
        return new LimitedLoggedInputStream(in, timeout, logContext);
    }

    public OutputStream wrapOutput(OutputStream out, LogContext logContext) {
        return new LoggedOutputStream(out, logContext);
    }
}
