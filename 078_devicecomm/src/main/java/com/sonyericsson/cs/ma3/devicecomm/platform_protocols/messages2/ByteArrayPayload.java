/*
 * Wraps an arbitrary byte array as the payload with type code 0x11. readFrom collects all
 * remaining bytes of the source into memory through ByteUtils.copy, and writeTo writes them out
 * unchanged. A null array becomes an empty one, so getBytes, writeTo and equals never see null.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.AbstractVersioned;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Writable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class ByteArrayPayload extends AbstractVersioned implements Writable {

    private byte[] bytes;

    public ByteArrayPayload(byte[] bytes) {
        super(0x11, 0x0);

        if (bytes != null) {
            // The caller's array is kept by reference, so later changes to it show up in this
            // payload; getBytes returns this same array.
            this.bytes = bytes;
        } else {
            this.bytes = new byte[0];
        }
    }

    @Override
    public void writeTo(OutputStream dest) throws IOException {
        dest.write(this.bytes);
    }

    public static ByteArrayPayload readFrom(final InputStream source)
            throws IOException {

        ByteArrayOutputStream dest = new ByteArrayOutputStream();

        ByteUtils.copy(source, dest, 1024, true, null);

        return new ByteArrayPayload(dest.toByteArray());
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ByteArrayPayload) {
            ByteArrayPayload teh = (ByteArrayPayload)obj;
            // Compares contents, not identity, so payloads read separately from identical bytes
            // are equal.
            return Arrays.equals(teh.getBytes(), bytes);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A constant equal to the type code, which stays consistent with the content-based equals.
        return 0x11;
    }
}
