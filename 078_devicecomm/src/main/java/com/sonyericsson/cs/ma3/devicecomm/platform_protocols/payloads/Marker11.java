/*
 * An empty marker payload with major 11 that writes no bytes. Any two instances compare equal.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.IOException;
import java.io.InputStream;

public class Marker11 extends BasePayload {

    public Marker11() {
        super(11);
    }

    public static Marker11 read(InputStream in, LogContext logContext) throws StatusException, IOException {
        // The inherited checkEndOfStream runs first; if it throws, the exception propagates and no
        // marker is created.
        checkEndOfStream(in, logContext);
        return new Marker11();
    }

    public boolean equals(Object obj) {
        return obj instanceof Marker11;
    }

    public int hashCode() {
        return 11;
    }
}
