/*
 * Wraps a byte array as a packet built with the fixed arguments 53 and false, and writes those
 * bytes unchanged when sent.
 */
package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RawBulkData extends AbstractPacket implements Writable {

    /**
     * Stored exactly as passed in, with no copy, so getData and writeTo both expose and use this
     * same array.
     */
    private byte[] data;

    public RawBulkData(byte[] data) {
        super(53, false);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(data);
    }

    /**
     * Builds a DataMessage, not a RawBulkData, from everything StreamUtils.inputToOutput moves
     * from the input into the in-memory buffer, so callers of this reader get the other message
     * type.
     */
    public static DataMessage read(InputStream input) throws IOException {
        ByteArrayOutputStream bOS = new ByteArrayOutputStream();
        StreamUtils.inputToOutput(input, bOS, 2048, true);
        return new DataMessage(bOS.toByteArray());
    }

}
