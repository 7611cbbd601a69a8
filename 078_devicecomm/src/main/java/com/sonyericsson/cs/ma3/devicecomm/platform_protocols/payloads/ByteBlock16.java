/*
 * Wraps a byte array as a payload with major 16 and minor 1, and writes it out unchanged. The
 * constructor replaces null with an empty array. read buffers what ByteUtils.copy transfers and
 * wraps the result.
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

public class ByteBlock16 extends AbstractVersioned implements Writable {
    private byte[] data;

    public ByteBlock16(byte[] data) {
        super(16, 1);
        // The null check means writeTo, getData and equals never see null; for example, new
        // ByteBlock16(null).getData().length is 0, and such a block equals one built from new
        // byte[0].
        if (data != null) {
            this.data = data;
        } else {
            this.data = new byte[0];
        }
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(this.data);
    }

    public byte[] getData() {
        return this.data;
    }

    public static ByteBlock16 read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        ByteUtils.copy(in, buffer, 1024, true, null);
        return new ByteBlock16(buffer.toByteArray());
    }

    public boolean equals(Object obj) {
        if (obj instanceof ByteBlock16) {
            return Arrays.equals(((ByteBlock16) obj).getData(), this.data);
        }
        return false;
    }

    /**
     * Equal blocks share this constant, so it agrees with the content-based equals, though every
     * instance hashes alike.
     */
    public int hashCode() {
        return 16;
    }
}
