package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * wire field: remaining bytes data
 * 
 * A list of 16 bit strings.
 */
public class ShortStringList extends AbstractPacket implements Writable {

    private byte[] data;

    private ShortStringList(byte[] data) throws ProtocolException {
        super(44, true);
        this.data = data;
    }

    /**
     * Get the UTF-16LE strings.
     * 
     * @return The strings.
     */
    public String[] getStrings() {
        boolean parsed = false;
        int offset = 0;
        ArrayList<String> parts = new ArrayList<String>();
        while (!parsed) {
            if (offset >= data.length) {
                parsed = true;
                continue;
            }
            String part = ByteUtils.bytesToString(
                    ByteUtils.getSubByteArray(data,
                            offset,
                            data.length - offset),
                    StandardCharset.UTF_16LE_CHARSET,
                    true);
            parts.add(part);
            // advance past the string's UTF-16 bytes and 10 further bytes
            offset += part.length() * 2 + 10;
        }
        return parts.toArray(new String[parts.size()]);
    }

    @Override
    public void writeTo(OutputStream out) {

    }

    /**
     * Read packet data from the stream.
     * 
     * @param in the {@link InputStream} to read from
     * 
     * @return a {@link ShortStringList} object containing the read data
     * 
     * @throws IOException if there is a protocol problem
     */
    public static ShortStringList read(InputStream in) throws IOException {

        byte[] buffer = new byte[4096];
        byte[] vaylz = new byte[0];

        int count = StreamUtils.fillArray(in, buffer);

        boolean done = false;
        // we have to copy the buffer if there are less than 4096 bytes
        // or else we would have stray 00's at the end in some cases.
        while (!done) {
            if (count != buffer.length) {
                done = true;
                buffer = ByteUtils.getSubByteArray(buffer, 0, count);
            }

            vaylz = ByteUtils.concatenateByteArrays(vaylz, buffer);

            if (!done)
                count = StreamUtils.fillArray(in, buffer);
        }

        return new ShortStringList(vaylz);
    }
}
