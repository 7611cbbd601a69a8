package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.velnenor.cs.generic.charset.StandardCharset;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Request of a file's block size; the reply is an unsigned value.
 * The text goes as UTF-16LE, ended by two zero bytes (the form of the file names the device lists).
 */
public class GetBlockSizeRequest extends AbstractPacket implements Writable {

    private final String path;

    public GetBlockSizeRequest(String path) {
        super(73, false);
        this.path = path;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(path.getBytes(StandardCharset.UTF_16LE_CHARSET));
        output.write(new byte[2]);
    }
}
