/*
 * An empty marker payload with major 9 that writes no bytes. Every instance equals every other.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.IOException;
import java.io.InputStream;

public class Marker9 extends BasePayload {

    public Marker9() {
        super(9);
    }

    public static Marker9 read(InputStream in, LogContext logContext) throws StatusException, IOException {
        // The inherited checkEndOfStream runs first; if it throws, the exception propagates and
        // nothing is returned.
        checkEndOfStream(in, logContext);
        return new Marker9();
    }

    public boolean equals(Object obj) {
        return obj instanceof Marker9;
    }

    public int hashCode() {
        return 9;
    }
}
