/*
 * An empty marker payload with major 10 that writes no bytes. All instances are equal to each
 * other.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.IOException;
import java.io.InputStream;

public class Marker10 extends BasePayload {
    public Marker10() {
        super(10);
    }

    public static Marker10 read(InputStream in, LogContext logContext) throws StatusException, IOException {
        // The inherited check runs before construction; if it throws, the exception propagates and
        // no marker is returned.
        checkEndOfStream(in, logContext);
        return new Marker10();
    }

    public boolean equals(Object obj) {
        return obj instanceof Marker10;
    }

    public int hashCode() {
        return 10;
    }
}
