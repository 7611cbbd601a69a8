/*
 * Wraps the data bytes a device sends back as a setup-frame base command. The wire form is the ID
 * byte followed by the data. For example, three data bytes become four.
 */
package com.sonyericsson.cs.device.io.a2.protocol.message;

import com.sonyericsson.cs.device.io.a2.protocol.base.KindedMessage;
import com.sonyericsson.cs.device.io.a2.protocol.commands.FrameConstants;

/**
 * Base command carrying the data the device was asked for.
 */
public class DataResponse extends KindedMessage {

    public static final byte ID = 9;

    private final byte[] data;

    public DataResponse(byte[] data) {
        super(FrameConstants.typeSetup);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[data.length + 1];
        bytes[0] = ID;
        System.arraycopy(data, 0, bytes, 1, data.length);
        return bytes;
    }

    public static DataResponse parse(byte[] bytes) {
        // The first byte is dropped without checking it against ID; an empty array gives a
        // negative size and throws NegativeArraySizeException.
        byte[] data = new byte[bytes.length - 1];
        System.arraycopy(bytes, 1, data, 0, data.length);
        return new DataResponse(data);
    }
}
