package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.velnenor.cs.generic.charset.StandardCharset;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request of the free space of an area.
 * The text goes as UTF-16LE, ended by two zero bytes (the form of the file names the device lists).
 */
public class GetFreeSpaceRequest extends AbstractPacket implements Writable {

    private final String area;

    public GetFreeSpaceRequest(String area) {
        super(52, false);
        this.area = area;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(area.getBytes(StandardCharset.UTF_16LE_CHARSET));
        output.write(new byte[2]);
    }

    public static GetFreeSpaceRequest read(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamUtils.inputToOutput(input, bytes, 2048, true);
        byte[] text = bytes.toByteArray();
        int length = text.length >= 2 ? text.length - 2 : text.length;
        return new GetFreeSpaceRequest(new String(text, 0, length, StandardCharset.UTF_16LE_CHARSET));
    }
}
