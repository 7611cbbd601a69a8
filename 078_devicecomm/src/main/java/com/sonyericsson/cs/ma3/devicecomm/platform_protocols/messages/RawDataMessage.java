/*
 * Wraps a byte array as a Response with code 53. writeTo emits the array exactly as given, with no
 * length field or terminator added.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RawDataMessage extends Response implements Writable {

    public RawDataMessage(byte[] data) {
        super(53, false);
        // The caller's array is kept, not copied, so changes made to it later alter what getData
        // returns and what writeTo sends.
        this.data = data;
    }

    public byte[] getData() {
        return this.data;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        os.write(this.data);
    }

    public static BinaryMessage read(InputStream is)
    throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteUtils.copy(is, baos, 2048, true, null);
        return new BinaryMessage(baos.toByteArray());
    }

    private byte[] data;
}
