/*
 * A typed packet built with the arguments 0 and true that carries a raw byte body. Instances come
 * only from read, which gathers the stream's bytes into memory. The constructor and getData pass
 * the array through ArrayUtils.getByteArrayCopyOrNull instead of sharing the field, while writeTo
 * sends the stored field itself.
 */
package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.TypedPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteBlock extends TypedPacket implements Writable {

    private byte[] data;

    /**
     * Private, so read is the only way to create a ByteBlock.
     */
    private ByteBlock(byte[] data) {
        super(0, true);
        this.data = ArrayUtils.getByteArrayCopyOrNull(data);
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(data);
    }

    public static ByteBlock read(InputStream input) throws IOException {
        ByteArrayOutputStream bOS = new ByteArrayOutputStream();
        StreamUtils.inputToOutput(input, bOS, 2048, true);
        return new ByteBlock(bOS.toByteArray());
    }

    /**
     * Returns the result of getByteArrayCopyOrNull for the stored array, not the field reference
     * itself.
     */
    public byte[] getData() {
        return ArrayUtils.getByteArrayCopyOrNull(data);
    }
}
