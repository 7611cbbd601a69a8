/*
 * Wraps a raw byte array as a versioned payload with major 14 and minor 1, and writes it out
 * unchanged. read gathers what ByteUtils.copy transfers from the stream into memory, then wraps
 * that array.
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

public class ByteBlock14 extends AbstractVersioned implements Writable {
    private byte[] data;

    public ByteBlock14(byte[] data) {
        super(14, 1);
        // Stored without copying, so changes made through getData or by the caller alter what
        // writeTo later sends.
        this.data = data;
    }

    public byte[] getData() {
        return this.data;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(this.data);
    }

    public static ByteBlock14 read(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        ByteUtils.copy(in, data, 4096, false, null);
        return new ByteBlock14(data.toByteArray());
    }

    public boolean equals(Object obj) {
        if (obj instanceof ByteBlock14) {
            return Arrays.equals(((ByteBlock14) obj).getData(), this.data);
        }
        return false;
    }

    /**
     * Returns getMajor() instead of a content hash, which still agrees with equals, because any
     * two ByteBlock14 instances share it regardless of their bytes.
     */
    public int hashCode() {
        return getMajor();
    }
}
