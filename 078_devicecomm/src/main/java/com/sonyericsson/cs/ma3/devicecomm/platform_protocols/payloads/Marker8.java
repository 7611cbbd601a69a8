/*
 * An empty marker payload with major 8 that writes no bytes. Every instance equals every other.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.IOException;
import java.io.InputStream;

public class Marker8 extends BasePayload {
    public Marker8() {
        super(8);
    }

    public static Marker8 read(InputStream in, LogContext logContext) throws StatusException, IOException {
        // The inherited stream check runs first, so a failure there throws before any marker is
        // created.
        checkEndOfStream(in, logContext);
        return new Marker8();
    }

    public boolean equals(Object obj) {
        return obj instanceof Marker8;
    }

    public int hashCode() {
        return 8;
    }
}
