/*
 * Wraps a raw byte array as a versioned payload with major 12 and minor 1, and writes it out
 * unchanged. read collects whatever ByteUtils.copy moves from the stream into an in-memory buffer,
 * then wraps the resulting array.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.AbstractVersioned;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Writable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class ByteBlock12 extends AbstractVersioned implements Writable {
    private byte[] data;

    public ByteBlock12(byte[] data) {
        super(12, 1);
        // The array is kept as given, not copied, so the caller, getData and writeTo all share the
        // same bytes.
        this.data = data;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(this.data);
    }

    public static ByteBlock12 read(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        ByteUtils.copy(in, data, 4096, true, null);
        return new ByteBlock12(data.toByteArray());
    }

    public byte[] getData() {
        return this.data;
    }

    public boolean equals(Object obj) {
        if (obj instanceof ByteBlock12) {
            return Arrays.equals(this.data, ((ByteBlock12) obj).getData());
        }
        return false;
    }

    /**
     * A constant is consistent with the content-based equals above, since equal blocks always get
     * the same value; the cost is that all blocks collide in hashed collections.
     */
    public int hashCode() {
        return 12;
    }
}
