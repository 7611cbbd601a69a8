/*
 * A payload identified only by its major number, with minor 2. It writes no bytes, and equality
 * and hashing both go by that major number.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.AbstractVersioned;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Writable;

import java.io.InputStream;
import java.io.OutputStream;

public class IdPayload extends AbstractVersioned implements Writable {
    public IdPayload(int major) {
        super(major, 2);
    }

    @Override
    public void writeTo(OutputStream out) {
    }

    /**
     * The stream is never read; the result depends only on i, so nothing is consumed from in.
     */
    public static IdPayload create(int i, InputStream in) {
        return new IdPayload(i);
    }

    public boolean equals(Object obj) {
        // Two IdPayloads are equal exactly when their majors match, which keeps equals consistent
        // with hashCode returning getMajor().
        if ((obj instanceof IdPayload) && ((IdPayload) obj).getMajor() == getMajor()) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        return getMajor();
    }
}
