/*
 * An empty marker payload with major 2 that writes no bytes. Every instance equals every other.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.IOException;
import java.io.InputStream;

public class Marker2 extends BasePayload {

    public Marker2() {
        super(2);
    }

    public static Marker2 read(InputStream in, LogContext logContext) throws StatusException, IOException {
        // The stream is checked by the inherited checkEndOfStream before construction; any
        // exception it throws propagates unchanged.
        checkEndOfStream(in, logContext);
        return new Marker2();
    }

    public boolean equals(Object obj) {
        return obj instanceof Marker2;
    }

    public int hashCode() {
        return 2;
    }
}
