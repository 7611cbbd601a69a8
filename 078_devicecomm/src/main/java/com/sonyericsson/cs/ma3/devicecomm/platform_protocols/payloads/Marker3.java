/*
 * An empty marker payload with major 3 that writes no bytes. Every instance equals every other.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.IOException;
import java.io.InputStream;

public class Marker3 extends BasePayload {

    public Marker3() {
        super(3);
    }

    public static Marker3 read(InputStream in, LogContext logContext) throws StatusException, IOException {
        checkEndOfStream(in, logContext);
        return new Marker3();
    }

    public boolean equals(Object obj) {
        return obj instanceof Marker3;
    }

    public int hashCode() {
        // All instances are equal and each returns the same getMajor() value, so hashing agrees
        // with equals.
        return getMajor();
    }
}
