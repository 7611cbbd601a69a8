/*
 * An empty marker payload with major 13 that writes no bytes. Any two instances compare equal.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.IOException;
import java.io.InputStream;

public class Marker13 extends BasePayload {
    public Marker13() {
        super(13);
    }

    public static Marker13 read(InputStream in, LogContext logContext) throws StatusException, IOException {
        // The inherited stream check runs first, so a StatusException or IOException from it
        // leaves no marker built.
        checkEndOfStream(in, logContext);
        return new Marker13();
    }

    public boolean equals(Object obj) {
        return obj instanceof Marker13;
    }

    public int hashCode() {
        return 13;
    }
}
