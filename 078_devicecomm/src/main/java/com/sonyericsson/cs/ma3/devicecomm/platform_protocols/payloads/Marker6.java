/*
 * An empty marker payload with major 6 that writes no bytes. Every instance equals every other.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.IOException;
import java.io.InputStream;

public class Marker6 extends BasePayload {
    public Marker6() {
        super(6);
    }

    public static Marker6 read(InputStream in, LogContext logContext) throws StatusException, IOException {
        checkEndOfStream(in, logContext);
        return new Marker6();
    }

    public boolean equals(Object obj) {
        return obj instanceof Marker6;
    }

    public int hashCode() {
        // Every instance returns the same getMajor() value, which matches equals treating all
        // instances as equal.
        return getMajor();
    }
}
