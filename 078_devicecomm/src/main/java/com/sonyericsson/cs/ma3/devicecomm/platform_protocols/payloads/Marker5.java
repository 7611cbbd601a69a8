/*
 * An empty marker payload with major 5 that writes no bytes. Every instance equals every other.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.IOException;
import java.io.InputStream;

public class Marker5 extends BasePayload {
    public Marker5() {
        super(5);
    }

    public static Marker5 read(InputStream in, LogContext logContext) throws StatusException, IOException {
        // The stream goes through the inherited checkEndOfStream before construction; its
        // exceptions propagate as they are.
        checkEndOfStream(in, logContext);
        return new Marker5();
    }

    public boolean equals(Object obj) {
        return obj instanceof Marker5;
    }

    public int hashCode() {
        return getMajor();
    }
}
