/*
 * An empty marker payload with major 4 that writes no bytes. Every instance equals every other.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.IOException;
import java.io.InputStream;

public class Marker4 extends BasePayload {
    public Marker4() {
        super(4);
    }

    public static Marker4 read(InputStream in, LogContext logContext) throws StatusException, IOException {
        // The inherited checkEndOfStream runs first; if it throws, the call ends without a marker.
        checkEndOfStream(in, logContext);
        return new Marker4();
    }

    public boolean equals(Object obj) {
        return obj instanceof Marker4;
    }

    public int hashCode() {
        return getMajor();
    }
}
